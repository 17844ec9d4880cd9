/*
 * Supplies MusicService2 from ApiModule.createMusicService given the provided Retrofit; the class
 * is named after its input, not the type it binds.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit2.Retrofit;

import app.music2.MusicService2;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleRetrofitFactory implements Factory<MusicService2> {
   public final ApiModule module;
   public final Provider<Retrofit> retrofitProvider;

   public ApiModuleRetrofitFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static Factory<MusicService2> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
      return new ApiModuleRetrofitFactory(module, retrofitProvider);
   }

   @Override
   public MusicService2 get() {
      // Retrofit is resolved on each get() and the module is asked again each time, so any sharing
      // of one MusicService2 is up to the module; null ends in a NullPointerException.
      MusicService2 service = this.module.createMusicService(this.retrofitProvider.get());
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
