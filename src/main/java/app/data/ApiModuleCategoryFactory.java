package app.data;

import j.b.a;

import retrofit2.Retrofit;

import app.members.PostService;
import uk.co.valroro.application.ApiModule;

/**
 * Supplies the app.members PostService from a Retrofit instance fetched on every get.
 */
public final class ApiModuleCategoryFactory implements a<PostService> {
   public final ApiModule module;
   public final n.a.a<Retrofit> retrofitProvider;

   public ApiModuleCategoryFactory(ApiModule module, n.a.a<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static a<PostService> create(ApiModule module, n.a.a<Retrofit> retrofitProvider) {
      return new ApiModuleCategoryFactory(module, retrofitProvider);
   }

   @Override
   public PostService get() {
      // Each get calls the module again with the current Retrofit instance.
      PostService service = this.module.createPostsService(this.retrofitProvider.get());
      // A null service is turned into an immediate failure.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
