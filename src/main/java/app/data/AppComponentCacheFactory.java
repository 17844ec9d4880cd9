/*
 * Exposes the component's Converter2 of Marker as a Factory. Each get() delegates to
 * provideConversationFactory and turns a null result into a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import app.livestream.listener.Converter2;

import app.livestream.listener.Marker;

public final class AppComponentCacheFactory implements Factory<Converter2<Marker>> {
    public final AppComponent component;

    public AppComponentCacheFactory(AppComponent component) {
        this.component = component;
    }

    public static Factory<Converter2<Marker>> create(AppComponent component) {
        return new AppComponentCacheFactory(component);
    }

    @Override
    public Converter2<Marker> get() {
        // No inputs are needed, and any single-instance rule lives in the component method.
        Converter2<Marker> converter2 = this.component.provideConversationFactory();
        if (converter2 != null) {
            return converter2;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
