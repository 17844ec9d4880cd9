package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.trackplay.queue.TrackPlayAccountingQueue;

import com.google.gson.Gson;

/**
 * Yields TrackPlayAccountingQueue from the component, built around a Gson.
 */
public final class AppComponentProviderFactory implements Factory<TrackPlayAccountingQueue> {
    public final AppComponent component;
    public final Provider<Gson> provider;

    public AppComponentProviderFactory(AppComponent component, Provider<Gson> provider) {
        this.component = component;
        this.provider = provider;
    }

    public static Factory<TrackPlayAccountingQueue> create(AppComponent component, Provider<Gson> provider) {
        return new AppComponentProviderFactory(component, provider);
    }

    @Override
    public TrackPlayAccountingQueue get() {
        // The Gson provider is read on each call, so every queue is built from the
        // context the provider currently supplies.
        TrackPlayAccountingQueue queue = this.component.provideTrackPlayAccountingQueue(this.provider.get());
        if (queue != null) {
            return queue;
        }
        // A null queue is rejected rather than injected.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
