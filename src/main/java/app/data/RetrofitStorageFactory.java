/*
 * Turns the provider's Retrofit into a VideoAdService through the module's createVideoService,
 * once per get().
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import app.video.VideoAdService;

import uk.co.valroro.application.ApiModule;

public final class RetrofitStorageFactory implements Factory<VideoAdService> {
    public final ApiModule module;
    /**
     * Resolved lazily, so each VideoAdService request also asks for a Retrofit.
     */
    public final Provider<Retrofit> retrofitProvider;

    public RetrofitStorageFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<VideoAdService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new RetrofitStorageFactory(module, retrofitProvider);
    }

    @Override
    public VideoAdService get() {
        VideoAdService videoAdService = this.module.createVideoService(this.retrofitProvider.get());
        if (videoAdService != null) {
            return videoAdService;
        }
        // Reached only when createVideoService returns null. Callers then get this exception
        // rather than a value.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
