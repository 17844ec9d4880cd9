/*
 * Dagger factory for StreamCallbacks: each get() takes a LiveStreamCapacitor from supplier and
 * passes it to AppComponent.provideStreamCallbacks, returning the result.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.livestream.listener.LiveStreamCapacitor;
import app.stream2.StreamCallbacks;

public final class ServiceFactoryProvider implements Factory<StreamCallbacks> {
  public final AppComponent component;
  public final Provider<LiveStreamCapacitor> supplier;

  public ServiceFactoryProvider(AppComponent component, Provider<LiveStreamCapacitor> supplier) {
    this.component = component;
    this.supplier = supplier;
  }

  public static Factory<StreamCallbacks> create(AppComponent component, Provider<LiveStreamCapacitor> supplier) {
    return new ServiceFactoryProvider(component, supplier);
  }

  @Override
  public StreamCallbacks get() {
    StreamCallbacks result = this.component.provideStreamCallbacks(this.supplier.get());
    // The component method must not return null; a null is reported as a NullPointerException at
    // this factory rather than later at the injection site.
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
