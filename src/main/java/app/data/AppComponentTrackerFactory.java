/*
 * Lets the dependency graph obtain an HttpProxyCacheServer lazily, with one component call per
 * get(). Its only state is the component reference.
 */
package app.data;

import dagger.internal.Factory;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Yields an HttpProxyCacheServer from the component's provideDeepLinkHelper method.
 */
public final class AppComponentTrackerFactory implements Factory<HttpProxyCacheServer> {
    /**
     * Final and assigned once, so a given factory always calls the same component.
     */
    public final AppComponent component;

    public AppComponentTrackerFactory(AppComponent component) {
        this.component = component;
    }

    public static Factory<HttpProxyCacheServer> create(AppComponent component) {
        return new AppComponentTrackerFactory(component);
    }

    @Override
    public HttpProxyCacheServer get() {
        HttpProxyCacheServer appTracker = this.component.provideDeepLinkHelper();
        if (appTracker != null) {
            return appTracker;
        }
        // Reached only when the component returns null. The message is fixed and does not name the
        // type being provided.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
