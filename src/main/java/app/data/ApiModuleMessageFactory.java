/*
 * Supplies ArchiveRepository through ApiModule.createArchiveRepository, feeding it an
 * ArchiveService and the Application. The ArchiveService is the type ApiModuleAuthServiceFactory
 * builds from Retrofit, so this repository sits one step downstream of that service in the binding
 * graph.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.archive.api.ArchiveService;
import app.archive.repository.ArchiveRepository;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleMessageFactory implements Factory<ArchiveRepository> {
   public final ApiModule module;
   /**
    * Despite its name, this provider yields the ArchiveService, passed first to the module.
    */
   public final Provider<ArchiveService> storeProvider;
   public final Provider<Application> applicationProvider;

   public ApiModuleMessageFactory(ApiModule module, Provider<ArchiveService> storeProvider, Provider<Application> applicationProvider) {
      this.module = module;
      this.storeProvider = storeProvider;
      this.applicationProvider = applicationProvider;
   }

   public static Factory<ArchiveRepository> create(ApiModule module, Provider<ArchiveService> storeProvider, Provider<Application> applicationProvider) {
      return new ApiModuleMessageFactory(module, storeProvider, applicationProvider);
   }

   @Override
   public ArchiveRepository get() {
      // A null repository becomes a NullPointerException rather than an injected null.
      ArchiveRepository repository = this.module.createArchiveRepository(this.storeProvider.get(), this.applicationProvider.get());
      if(repository == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return repository;
      }
   }
}
