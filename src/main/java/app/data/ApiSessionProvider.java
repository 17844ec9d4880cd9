/*
 * Dagger factory that supplies a LocationTracker by calling the AppComponent's provideDeviceInfo
 * method on each get(), throwing NullPointerException if that returns null.
 */
package app.data;

import dagger.internal.Factory;

import app.upload.LocationTracker;

public final class ApiSessionProvider implements Factory<LocationTracker> {
  public final AppComponent component;

  public ApiSessionProvider(AppComponent component) {
    this.component = component;
  }

  public static Factory<LocationTracker> create(AppComponent component) {
    return new ApiSessionProvider(component);
  }

  @Override
  public LocationTracker get() {
    // No instance is kept here, so any reuse depends on provideDeviceInfo itself.
    LocationTracker result = this.component.provideDeviceInfo();
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
