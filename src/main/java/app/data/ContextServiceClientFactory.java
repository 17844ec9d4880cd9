/*
 * Builds a SettingsService from a Context and a Retrofit, both taken from providers when get()
 * runs and passed to the module's createSettingsService. The factory stores only the three
 * references given to the constructor, and each get() makes a fresh module call.
 */
package app.data;

import android.content.Context;

import dagger.internal.Factory;

import app.settings.SettingsService;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

public final class ContextServiceClientFactory implements Factory<SettingsService> {
    public final Provider<Context> contextProvider;
    public final ApiModule module;
    public final Provider<Retrofit> retrofitProvider;

    public ContextServiceClientFactory(ApiModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<SettingsService> create(ApiModule module, Provider<Context> contextProvider, Provider<Retrofit> retrofitProvider) {
        return new ContextServiceClientFactory(module, contextProvider, retrofitProvider);
    }

    @Override
    public SettingsService get() {
        // The Context provider is asked first and the Retrofit provider second, following Java's
        // left-to-right argument evaluation.
        SettingsService settingService = this.module.createSettingsService(this.contextProvider.get(), this.retrofitProvider.get());
        if (settingService != null) {
            return settingService;
        }
        // A null from the module is turned into this exception, so get() never returns null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
