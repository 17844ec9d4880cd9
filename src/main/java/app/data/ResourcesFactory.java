/*
 * Publishes the Android Resources from AppComponent.provideResources as a Factory binding.
 */
package app.data;

import android.content.res.Resources;

import dagger.internal.Factory;

public final class ResourcesFactory implements Factory<Resources> {
  public final AppComponent component;

  public ResourcesFactory(AppComponent component) {
    this.component = component;
  }

  /**
   * Asks the component each time. A null Resources throws NullPointerException, so dependants
   * never see null.
   */
  @Override public Resources get() {
    Resources provided = component.provideResources();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Resources> create(AppComponent component) {
    return new ResourcesFactory(component);
  }
}
