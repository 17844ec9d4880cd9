/*
 * Produces an AppCache by passing the AppComponent a TrackPlayAccountingQueue and the Application,
 * both pulled from providers at the moment get() runs. The three references are set once in the
 * constructor and never change. The factory caches nothing, so repeated get() calls reach
 * provideAppCache again.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.trackplay.queue.TrackPlayAccountingQueue;

import app.cache.AppCache;

public final class AppComponentAuthFactory implements Factory<AppCache> {
    public final Provider<Application> applicationProvider;
    public final AppComponent component;
    /**
     * Supplies the queue argument. The constructor takes it before the Application provider, the
     * reverse of the field declaration order.
     */
    public final Provider<TrackPlayAccountingQueue> provider;

    public AppComponentAuthFactory(AppComponent component, Provider<TrackPlayAccountingQueue> provider, Provider<Application> applicationProvider) {
        this.component = component;
        this.provider = provider;
        this.applicationProvider = applicationProvider;
    }

    public static Factory<AppCache> create(AppComponent component, Provider<TrackPlayAccountingQueue> provider, Provider<Application> applicationProvider) {
        return new AppComponentAuthFactory(component, provider, applicationProvider);
    }

    @Override
    public AppCache get() {
        // Java evaluates arguments left to right, so the queue provider is asked before the
        // application provider.
        AppCache appCache = this.component.provideAppCache(this.provider.get(), this.applicationProvider.get());
        if (appCache != null) {
            return appCache;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
