/*
 * Supplies a Logger2 by asking AppComponent.provideAnalyticsTracker for it rather than an
 * ApiModule method, so this factory depends only on the component.
 */
package app.data;

import dagger.internal.Factory;

import w.a.b.l.d.b.logging.Logger2;

public final class ApiModuleHolderFactory implements Factory<Logger2> {
   public final AppComponent component;

   public ApiModuleHolderFactory(AppComponent component) {
      this.component = component;
   }

   public static Factory<Logger2> create(AppComponent component) {
      return new ApiModuleHolderFactory(component);
   }

   @Override
   public Logger2 get() {
      // No arguments are needed; a null from the component ends in a NullPointerException.
      Logger2 logger = this.component.provideAnalyticsTracker();
      if(logger == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return logger;
      }
   }
}
