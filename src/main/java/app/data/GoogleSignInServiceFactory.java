/*
 * Wraps the module's no-argument createGoogleSignInService as a Factory and calls it afresh on
 * each get().
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.api.service.GoogleSignInService;
import uk.co.valroro.application.ApiModule;

public final class GoogleSignInServiceFactory implements Factory<GoogleSignInService> {
    public final ApiModule module;

    public GoogleSignInServiceFactory(ApiModule module) {
        this.module = module;
    }

    public static Factory<GoogleSignInService> create(ApiModule module) {
        return new GoogleSignInServiceFactory(module);
    }

    @Override
    public GoogleSignInService get() {
        GoogleSignInService googleSignInService = this.module.createGoogleSignInService();
        if (googleSignInService != null) {
            return googleSignInService;
        }
        // Thrown when the module returns null, so a successful get() always yields a non-null
        // GoogleSignInService.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
