/*
 * Supplies a GoogleSignInHelper by forwarding AppComponent.provideSessionStore, whose return type
 * is GoogleSignInHelper despite the method name.
 */
package app.data;

import dagger.internal.Factory;

import app.helpers.GoogleSignInHelper;

public final class ApiModuleSessionFactory implements Factory<GoogleSignInHelper> {
   public final AppComponent component;

   public ApiModuleSessionFactory(AppComponent component) {
      this.component = component;
   }

   public static Factory<GoogleSignInHelper> create(AppComponent component) {
      return new ApiModuleSessionFactory(component);
   }

   @Override
   public GoogleSignInHelper get() {
      // No inputs are resolved; the component's result is passed on unchanged unless it is null,
      // which raises a NullPointerException.
      GoogleSignInHelper helper = this.component.provideSessionStore();
      if(helper == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return helper;
      }
   }
}
