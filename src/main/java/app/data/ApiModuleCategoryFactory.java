/*
 * Supplies app.members.PostService by giving the provided Retrofit to
 * ApiModule.createPostsService. This is the type ApiModuleRepositoryFactory consumes through its
 * apiProvider, not the app.posts.repository.PostService that factory returns.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit2.Retrofit;

import app.members.PostService;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleCategoryFactory implements Factory<PostService> {
   public final ApiModule module;
   public final Provider<Retrofit> retrofitProvider;

   public ApiModuleCategoryFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static Factory<PostService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
      return new ApiModuleCategoryFactory(module, retrofitProvider);
   }

   @Override
   public PostService get() {
      // Retrofit is resolved at call time; each get() yields whatever the module builds, with null
      // turned into a NullPointerException.
      PostService service = this.module.createPostsService(this.retrofitProvider.get());
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
