/*
 * Supplies ShareHelper by returning whatever AppComponent.provideClock yields, and rejects null
 * with a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import app.helpers.ShareHelper;

public final class PreferencesFactory implements Factory<ShareHelper> {
  public final AppComponent component;

  public PreferencesFactory(AppComponent component) {
    this.component = component;
  }

  /**
   * The component is queried afresh on each call; this class keeps no copy of the result.
   */
  @Override public ShareHelper get() {
    ShareHelper provided = component.provideClock();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ShareHelper> create(AppComponent component) {
    return new PreferencesFactory(component);
  }
}
