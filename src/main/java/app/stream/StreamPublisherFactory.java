/*
 * Dagger factory that makes a new StreamPublisher on each get. The constructor runs first, and
 * then the supplied MembersInjector sets the injected fields before the instance is returned.
 */
package app.stream;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class StreamPublisherFactory implements Factory<StreamPublisher> {
    public final MembersInjector<StreamPublisher> provider;

    public StreamPublisherFactory(MembersInjector<StreamPublisher> provider) {
        this.provider = provider;
    }

    public static Factory<StreamPublisher> create(MembersInjector<StreamPublisher> provider) {
        return new StreamPublisherFactory(provider);
    }

    @Override
    public StreamPublisher get() {
        StreamPublisher streamPublisher = new StreamPublisher();
        provider.injectMembers(streamPublisher);
        return streamPublisher;
    }
}
