/*
 * Dagger members injector for StreamPublisher. It asks each Provider for a value at injection
 * time, assigning the RollingAverage to bitrateAverage and the logger to logger. A null target
 * throws NullPointerException before either provider is used.
 */
package app.stream;

import w.a.b.l.d.b.logging.PaperTrailLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamPublisherMembersInjector implements MembersInjector<StreamPublisher> {
    public final Provider<RollingAverage> cameraProvider;
    public final Provider<PaperTrailLogger> loggerProvider;

    public StreamPublisherMembersInjector(Provider<RollingAverage> cameraProvider, Provider<PaperTrailLogger> loggerProvider) {
        this.cameraProvider = cameraProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public void injectMembers(StreamPublisher instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get is called again on each injection, so whether publishers share one average
            // depends on how the provider is scoped.
            instance.bitrateAverage = cameraProvider.get();
            instance.logger = loggerProvider.get();
        }
    }

    public static MembersInjector<StreamPublisher> create(Provider<RollingAverage> cameraProvider, Provider<PaperTrailLogger> loggerProvider) {
        return new StreamPublisherMembersInjector(cameraProvider, loggerProvider);
    }
}
