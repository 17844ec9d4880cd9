/*
 * Supplies the retrofit Endpoint by passing the Application from its provider to the module's
 * provideEndpoint each time get() is called.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.Endpoint;

import uk.co.valroro.application.ApiModule;

public final class EndpointFactory implements Factory<Endpoint> {
    /**
     * Read lazily, so the Application only has to be available when an Endpoint is requested.
     */
    public final Provider<Application> applicationProvider;
    public final ApiModule module;

    public EndpointFactory(ApiModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static Factory<Endpoint> create(ApiModule module, Provider<Application> applicationProvider) {
        return new EndpointFactory(module, applicationProvider);
    }

    @Override
    public Endpoint get() {
        Endpoint endpoint = this.module.provideEndpoint(this.applicationProvider.get());
        if (endpoint != null) {
            return endpoint;
        }
        // A null endpoint is refused with this exception, so callers always receive a value.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
