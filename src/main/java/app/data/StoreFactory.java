/*
 * Supplies ResourceStrings taken from AppComponent.provideStringProvider, and throws
 * NullPointerException instead of returning null.
 */
package app.data;

import dagger.internal.Factory;

import app.helpers.ResourceStrings;

public final class StoreFactory implements Factory<ResourceStrings> {
  /**
   * The component queried by get(); it is fixed at construction.
   */
  public final AppComponent component;

  public StoreFactory(AppComponent component) {
    this.component = component;
  }

  /**
   * Delegates on every call; this class caches nothing itself.
   */
  @Override public ResourceStrings get() {
    ResourceStrings provided = component.provideStringProvider();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ResourceStrings> create(AppComponent component) {
    return new StoreFactory(component);
  }
}
