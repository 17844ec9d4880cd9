/*
 * Wraps the component's provideAppsFlyerTracker so a TaplyticsTracker can be injected wherever a
 * Factory is expected. A null result throws.
 */
package app.data;

import dagger.internal.Factory;

import app.trackers.TaplyticsTracker;

public final class AppComponentOneFactory implements Factory<TaplyticsTracker> {
    public final AppComponent component;

    public AppComponentOneFactory(AppComponent component) {
        this.component = component;
    }

    public static Factory<TaplyticsTracker> create(AppComponent component) {
        return new AppComponentOneFactory(component);
    }

    @Override
    public TaplyticsTracker get() {
        // The component is called on every get(), and this factory keeps no copy of the tracker.
        TaplyticsTracker tracker = this.component.provideAppsFlyerTracker();
        if (tracker != null) {
            return tracker;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
