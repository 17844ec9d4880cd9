/*
 * Obtains a GoogleRegisterService from the module with no inputs. It calls
 * createGoogleRegisterService once per get() and refuses a null result.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.application.ApiModule;

public final class GoogleRegisterServiceFactory implements Factory<GoogleRegisterService> {
    public final ApiModule module;

    public GoogleRegisterServiceFactory(ApiModule module) {
        this.module = module;
    }

    public static Factory<GoogleRegisterService> create(ApiModule module) {
        return new GoogleRegisterServiceFactory(module);
    }

    @Override
    public GoogleRegisterService get() {
        // The module method decides whether callers share one service; this factory stores none.
        GoogleRegisterService googleRegisterService = this.module.createGoogleRegisterService();
        if (googleRegisterService != null) {
            return googleRegisterService;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
