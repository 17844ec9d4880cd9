/*
 * Provides PermissionHelper by returning the object from AppComponent.provideEventBus, and rejects
 * null.
 */
package app.data;

import dagger.internal.Factory;

import app.helpers.PermissionHelper;

public final class SessionFactory implements Factory<PermissionHelper> {
  public final AppComponent component;

  public SessionFactory(AppComponent component) {
    this.component = component;
  }

  /**
   * Queries the component on each call and throws NullPointerException when it returns null.
   */
  @Override public PermissionHelper get() {
    PermissionHelper provided = component.provideEventBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PermissionHelper> create(AppComponent component) {
    return new SessionFactory(component);
  }
}
