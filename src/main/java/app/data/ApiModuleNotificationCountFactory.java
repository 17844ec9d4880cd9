/*
 * Supplies the FmNotificationCountSubject returned by
 * AppComponent.provideNotificationCountSubject, which takes no inputs.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;

public final class ApiModuleNotificationCountFactory implements Factory<FmNotificationCountSubject> {
   public final AppComponent component;

   public ApiModuleNotificationCountFactory(AppComponent component) {
      this.component = component;
   }

   public static Factory<FmNotificationCountSubject> create(AppComponent component) {
      return new ApiModuleNotificationCountFactory(component);
   }

   @Override
   public FmNotificationCountSubject get() {
      // Whether callers share one subject depends on what the component returns; this factory only
      // forwards it and rejects null with a NullPointerException.
      FmNotificationCountSubject subject = this.component.provideNotificationCountSubject();
      if(subject == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return subject;
      }
   }
}
