package app.data;

import j.b.a;

import app.helpers.ShareHelper;

/**
 * Returns a ShareHelper taken from the component method provideClock.
 */
public final class PreferencesFactory implements a<ShareHelper> {
  public final AppComponent component;

  public PreferencesFactory(AppComponent component) {
    this.component = component;
  }

  @Override public ShareHelper get() {
    ShareHelper provided = component.provideClock();
    // A null result throws here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<ShareHelper> create(AppComponent component) {
    return new PreferencesFactory(component);
  }
}
