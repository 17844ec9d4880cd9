/*
 * Dagger factory that hands out the Context from AppComponent.provideContext on each get(),
 * rejecting a null result with a NullPointerException.
 */
package app.data;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextProvider implements Factory<Context> {
  public final AppComponent component;

  public ContextProvider(AppComponent component) {
    this.component = component;
  }

  public static Factory<Context> create(AppComponent component) {
    return new ContextProvider(component);
  }

  @Override
  public Context get() {
    // Each call asks the component again; nothing is cached here.
    Context result = this.component.provideContext();
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
