/*
 * Builds a GcmRegistrar from the Application and a DiscipleApi, both resolved from providers
 * inside get() and passed to the module. Field order differs from constructor order, but each
 * field is assigned from its matching parameter.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.ApiModule;

public final class GcmRegistrarFactory implements Factory<GcmRegistrar> {
    public final Provider<Application> applicationProvider;
    public final Provider<DiscipleApi> apiProvider;
    public final ApiModule module;

    public GcmRegistrarFactory(ApiModule module, Provider<Application> applicationProvider, Provider<DiscipleApi> apiProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.apiProvider = apiProvider;
    }

    public static Factory<GcmRegistrar> create(ApiModule module, Provider<Application> applicationProvider, Provider<DiscipleApi> apiProvider) {
        return new GcmRegistrarFactory(module, applicationProvider, apiProvider);
    }

    @Override
    public GcmRegistrar get() {
        // The Application is fetched before the api, because Java evaluates arguments left to
        // right. Both are fetched again on every call.
        GcmRegistrar gcmRegistrar = this.module.createGcmRegistrar(this.applicationProvider.get(), this.apiProvider.get());
        if (gcmRegistrar != null) {
            return gcmRegistrar;
        }
        // A null registrar from the module ends in this exception instead of being returned.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
