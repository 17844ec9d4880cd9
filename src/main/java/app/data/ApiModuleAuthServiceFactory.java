/*
 * The type bound here is ArchiveService, built by ApiModule.createArchiveService from the Retrofit
 * instance its provider yields.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit2.Retrofit;

import app.archive.api.ArchiveService;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleAuthServiceFactory implements Factory<ArchiveService> {
   public final ApiModule module;
   public final Provider<Retrofit> retrofitProvider;

   public ApiModuleAuthServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static Factory<ArchiveService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
      return new ApiModuleAuthServiceFactory(module, retrofitProvider);
   }

   @Override
   public ArchiveService get() {
      // Retrofit is taken from the provider only when get() runs, so building the factory does not
      // force Retrofit to exist; a null service ends in a NullPointerException instead of being
      // returned.
      ArchiveService service = this.module.createArchiveService(this.retrofitProvider.get());
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
