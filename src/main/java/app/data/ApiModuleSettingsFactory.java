/*
 * Supplies an ImageViewBlur by forwarding AppComponent.provideConfigStore; the bound type follows
 * that method's return type, not either name.
 */
package app.data;

import dagger.internal.Factory;

import app.helpers.ImageViewBlur;

public final class ApiModuleSettingsFactory implements Factory<ImageViewBlur> {
   public final AppComponent component;

   public ApiModuleSettingsFactory(AppComponent component) {
      this.component = component;
   }

   public static Factory<ImageViewBlur> create(AppComponent component) {
      return new ApiModuleSettingsFactory(component);
   }

   @Override
   public ImageViewBlur get() {
      // A null from the component raises a NullPointerException instead of being injected.
      ImageViewBlur blur = this.component.provideConfigStore();
      if(blur == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return blur;
      }
   }
}
