/*
 * Builds app.posts.repository.PostService from the app.members.PostService produced by
 * ApiModuleCategoryFactory and a MediaUploadService, through ApiModule.createPostsRepository. The
 * two types share the simple name PostService, so only the fully qualified name on apiProvider
 * keeps them apart.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.media.MediaUploadService;
import app.posts.repository.PostService;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleRepositoryFactory implements Factory<PostService> {
   public final ApiModule module;
   public final Provider<app.members.PostService> apiProvider;
   /**
    * Yields the MediaUploadService passed second; the name store does not reflect its type.
    */
   public final Provider<MediaUploadService> storeProvider;

   public ApiModuleRepositoryFactory(ApiModule module, Provider<app.members.PostService> apiProvider, Provider<MediaUploadService> storeProvider) {
      this.module = module;
      this.apiProvider = apiProvider;
      this.storeProvider = storeProvider;
   }

   public static Factory<PostService> create(ApiModule module, Provider<app.members.PostService> apiProvider, Provider<MediaUploadService> storeProvider) {
      return new ApiModuleRepositoryFactory(module, apiProvider, storeProvider);
   }

   @Override
   public PostService get() {
      // The module method createPostsRepository returns this PostService (a PostsRepository).
      PostService service = this.module.createPostsRepository(this.apiProvider.get(), this.storeProvider.get());
      // Null from the module becomes a NullPointerException.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
