/*
 * Provides AppComponentSettings by delegating to the component's provideEventTracker, with no
 * inputs of its own.
 */
package app.data;

import dagger.internal.Factory;

import app.trackers.AppComponentSettings;

public final class AppComponentSettingsFactory implements Factory<AppComponentSettings> {
    public final AppComponent component;

    public AppComponentSettingsFactory(AppComponent component) {
        this.component = component;
    }

    public static Factory<AppComponentSettings> create(AppComponent component) {
        return new AppComponentSettingsFactory(component);
    }

    @Override
    public AppComponentSettings get() {
        // Each get() calls the component again, so any single-instance guarantee must come from
        // the component method. A null return does not get through and becomes the
        // NullPointerException below.
        AppComponentSettings appComponentSettings = this.component.provideEventTracker();
        if (appComponentSettings != null) {
            return appComponentSettings;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
