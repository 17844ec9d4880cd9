package app.data;

import j.b.a;

import app.media.MediaUploadService;
import app.posts.repository.PostService;
import uk.co.valroro.application.ApiModule;

/**
 * Supplies the repository-layer PostService from the app.members PostService and
 * MediaUploadService.
 */
public final class ApiModuleRepositoryFactory implements a<PostService> {
   public final ApiModule module;
   /**
    * This is the app.members type of the same simple name as the returned type; the two are
    * distinct.
    */
   public final n.a.a<app.members.PostService> apiProvider;
   public final n.a.a<MediaUploadService> storeProvider;

   public ApiModuleRepositoryFactory(ApiModule module, n.a.a<app.members.PostService> apiProvider, n.a.a<MediaUploadService> storeProvider) {
      this.module = module;
      this.apiProvider = apiProvider;
      this.storeProvider = storeProvider;
   }

   public static a<PostService> create(ApiModule module, n.a.a<app.members.PostService> apiProvider, n.a.a<MediaUploadService> storeProvider) {
      return new ApiModuleRepositoryFactory(module, apiProvider, storeProvider);
   }

   @Override
   public PostService get() {
      // The module method is named createSettingsRepository but returns this PostService.
      PostService service = this.module.createSettingsRepository(this.apiProvider.get(), this.storeProvider.get());
      // A null service is rejected here.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
