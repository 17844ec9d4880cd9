package app.data;

import j.b.a;

import app.helpers.PermissionHelper;

/**
 * Returns the PermissionHelper given by the component method provideEventBus; the method name and
 * the return type do not match.
 */
public final class SessionFactory implements a<PermissionHelper> {
  public final AppComponent component;

  public SessionFactory(AppComponent component) {
    this.component = component;
  }

  @Override public PermissionHelper get() {
    PermissionHelper provided = component.provideEventBus();
    // A null result throws here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<PermissionHelper> create(AppComponent component) {
    return new SessionFactory(component);
  }
}
