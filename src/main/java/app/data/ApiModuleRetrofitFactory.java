package app.data;

import j.b.a;

import retrofit2.Retrofit;

import app.music2.MusicService2;
import uk.co.valroro.application.ApiModule;

/**
 * Builds MusicService2 from a Retrofit instance fetched on every get.
 */
public final class ApiModuleRetrofitFactory implements a<MusicService2> {
   public final ApiModule module;
   public final n.a.a<Retrofit> retrofitProvider;

   public ApiModuleRetrofitFactory(ApiModule module, n.a.a<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static a<MusicService2> create(ApiModule module, n.a.a<Retrofit> retrofitProvider) {
      return new ApiModuleRetrofitFactory(module, retrofitProvider);
   }

   @Override
   public MusicService2 get() {
      // The module is called again per get, so repeated calls may build repeated services.
      MusicService2 service = this.module.createMusicService(this.retrofitProvider.get());
      // A null service is never passed on.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
