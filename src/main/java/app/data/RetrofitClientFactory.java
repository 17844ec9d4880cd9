/*
 * Creates a MediaUploadService from a Retrofit and an AWSUploader, which are pulled from their
 * providers inside get() and given to the module's createUploadService. The three final references
 * set in the constructor are the factory's whole state.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import app.media.MediaUploadService;

import app.posts.AWSUploader;

import uk.co.valroro.application.ApiModule;

public final class RetrofitClientFactory implements Factory<MediaUploadService> {
    public final ApiModule module;
    public final Provider<Retrofit> retrofitProvider;
    /**
     * Provides the AWSUploader, the second argument to createUploadService.
     */
    public final Provider<AWSUploader> serviceProvider;

    public RetrofitClientFactory(ApiModule module, Provider<Retrofit> retrofitProvider, Provider<AWSUploader> serviceProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.serviceProvider = serviceProvider;
    }

    public static Factory<MediaUploadService> create(ApiModule module, Provider<Retrofit> retrofitProvider, Provider<AWSUploader> serviceProvider) {
        return new RetrofitClientFactory(module, retrofitProvider, serviceProvider);
    }

    @Override
    public MediaUploadService get() {
        // The Retrofit provider is queried before the uploader provider, and both are queried on
        // every call.
        MediaUploadService uploadService = this.module.createUploadService(this.retrofitProvider.get(), this.serviceProvider.get());
        if (uploadService != null) {
            return uploadService;
        }
        // A null result is converted into this exception rather than returned.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
