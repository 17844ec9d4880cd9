/*
 * Builds the OkHttpClient from three inputs: the Application, an OkHttp Cache and a
 * LocalDataStorage. Each is resolved from its provider when get() runs and passed to the module's
 * createOkHttpClient. The factory keeps only the module and provider references, so every get()
 * makes a new call to the module with freshly fetched arguments.
 */
package app.data;

import android.app.Application;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    public final Provider<Application> applicationProvider;
    public final Provider<Cache> cacheProvider;
    public final ApiModule module;
    /**
     * Supplies the LocalDataStorage, the last argument passed to the module.
     */
    public final Provider<LocalDataStorage> provider;

    public static Factory<OkHttpClient> create(ApiModule module, Provider<Application> applicationProvider, Provider<Cache> cacheProvider, Provider<LocalDataStorage> provider) {
        return new OkHttpClientFactory(module, applicationProvider, cacheProvider, provider);
    }

    public OkHttpClientFactory(ApiModule module, Provider<Application> applicationProvider, Provider<Cache> cacheProvider, Provider<LocalDataStorage> provider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.cacheProvider = cacheProvider;
        this.provider = provider;
    }

    @Override
    public OkHttpClient get() {
        // Providers are asked in argument order: application, then cache, then storage.
        OkHttpClient okHttpClient = this.module.createOkHttpClient(this.applicationProvider.get(), this.cacheProvider.get(), this.provider.get());
        if (okHttpClient != null) {
            return okHttpClient;
        }
        // A null client from the module is refused here, so get() never returns null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
