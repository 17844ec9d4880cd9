/*
 * Supplies a ToastMaker by calling the component's provideLocaleHelper on each get(), and refuses
 * a null return with a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import app.helpers.ToastMaker;

public final class AppComponentPreferencesFactory implements Factory<ToastMaker> {
    /**
     * Set once, by the constructor or by create(). Both build the same object; create() only adds
     * a static entry point.
     */
    public final AppComponent component;

    public AppComponentPreferencesFactory(AppComponent component) {
        this.component = component;
    }

    public static Factory<ToastMaker> create(AppComponent component) {
        return new AppComponentPreferencesFactory(component);
    }

    @Override
    public ToastMaker get() {
        ToastMaker toastMaker = this.component.provideLocaleHelper();
        if (toastMaker != null) {
            return toastMaker;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
