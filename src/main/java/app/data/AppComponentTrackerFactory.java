package app.data;

import dagger.internal.Factory;

import platform.analytics.tracking.AppTracker;

/**
 * Yields an AppTracker from the component's provideDeepLinkHelper method.
 */
public final class AppComponentTrackerFactory implements Factory<AppTracker> {
    public final AppComponent component;

    public AppComponentTrackerFactory(AppComponent component) {
        this.component = component;
    }

    public static Factory<AppTracker> create(AppComponent component) {
        return new AppComponentTrackerFactory(component);
    }

    @Override
    public AppTracker get() {
        AppTracker appTracker = this.component.provideDeepLinkHelper();
        if (appTracker != null) {
            return appTracker;
        }
        // A null tracker is rejected instead of being injected.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
