/*
 * Exposes the application held by AppComponent as an Application binding, raising
 * NullPointerException if provideApplication yields null.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  public final AppComponent component;

  public ApplicationFactory(AppComponent component) {
    this.component = component;
  }

  @Override
  public Application get() {
    Application result = component.provideApplication();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<Application> create(AppComponent component) {
    return new ApplicationFactory(component);
  }
}
