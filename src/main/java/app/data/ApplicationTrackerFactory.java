/*
 * Builds Gson on demand and defers the Application lookup until get(), so the module sees whatever
 * instance the provider returns at that time.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import com.google.gson.Gson;

/**
 * Yields Gson from the module's createGson method, given the Application.
 */
public final class ApplicationTrackerFactory implements Factory<Gson> {
    public final Provider<Application> applicationProvider;
    public final ApiModule module;

    public ApplicationTrackerFactory(ApiModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static Factory<Gson> create(ApiModule module, Provider<Application> applicationProvider) {
        return new ApplicationTrackerFactory(module, applicationProvider);
    }

    @Override
    public Gson get() {
        // The local named applicationContext holds the Gson returned by createGson. The
        // Application is only the argument.
        Gson applicationContext = this.module.createGson(this.applicationProvider.get());
        if (applicationContext != null) {
            return applicationContext;
        }
        // Because a non-null Gson is required, callers never need a null check on what get()
        // returns.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
