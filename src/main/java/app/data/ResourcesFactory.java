package app.data;

import android.content.res.Resources;

import j.b.a;

/**
 * Returns the Resources supplied by the component.
 */
public final class ResourcesFactory implements a<Resources> {
  public final AppComponent component;

  public ResourcesFactory(AppComponent component) {
    this.component = component;
  }

  @Override public Resources get() {
    Resources provided = component.provideResources();
    // A null result throws here, so callers never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<Resources> create(AppComponent component) {
    return new ResourcesFactory(component);
  }
}
