package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.video.VideoAdService;

import video.repository.VideoRepository;

import uk.co.valroro.application.ApiModule;

/**
 * Builds a VideoRepository by passing a VideoAdService to the module's createVideoRepository. The
 * VideoAdService is fetched from the provider when get() runs.
 */
public final class SessionServiceFactory implements Factory<VideoRepository> {
    public final ApiModule module;
    /**
     * One VideoAdService is requested from here for every repository produced.
     */
    public final Provider<VideoAdService> provider;

    public SessionServiceFactory(ApiModule module, Provider<VideoAdService> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static Factory<VideoRepository> create(ApiModule module, Provider<VideoAdService> provider) {
        return new SessionServiceFactory(module, provider);
    }

    @Override
    public VideoRepository get() {
        VideoRepository videoRepository = this.module.createVideoRepository(this.provider.get());
        if (videoRepository != null) {
            return videoRepository;
        }
        // A null repository from the module ends in this exception instead of being returned.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
