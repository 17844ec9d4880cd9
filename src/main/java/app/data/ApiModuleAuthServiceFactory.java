package app.data;

import j.b.a;

import retrofit2.Retrofit;

import app.archive.api.ArchiveService;
import uk.co.valroro.application.ApiModule;

/**
 * Supplies ArchiveService from a Retrofit instance fetched on each get.
 */
public final class ApiModuleAuthServiceFactory implements a<ArchiveService> {
   public final ApiModule module;
   public final n.a.a<Retrofit> retrofitProvider;

   public ApiModuleAuthServiceFactory(ApiModule module, n.a.a<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static a<ArchiveService> create(ApiModule module, n.a.a<Retrofit> retrofitProvider) {
      return new ApiModuleAuthServiceFactory(module, retrofitProvider);
   }

   @Override
   public ArchiveService get() {
      // The module is called per get, so repeated calls may give separate services.
      ArchiveService service = this.module.createArchiveService(this.retrofitProvider.get());
      // A null service never reaches callers.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
