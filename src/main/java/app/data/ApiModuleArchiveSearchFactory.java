/*
 * Supplies ArchiveSearchService straight from ApiModule.createArchiveSearchService, which takes no
 * arguments, so this factory needs no providers and holds only the module.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleArchiveSearchFactory implements Factory<ArchiveSearchService> {
   public final ApiModule module;

   public ApiModuleArchiveSearchFactory(ApiModule module) {
      this.module = module;
   }

   public static Factory<ArchiveSearchService> create(ApiModule module) {
      return new ApiModuleArchiveSearchFactory(module);
   }

   @Override
   public ArchiveSearchService get() {
      // Called anew on every get(); this factory keeps no reference to a previous result.
      ArchiveSearchService service = this.module.createArchiveSearchService();
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
