/*
 * Supplies account.repository.AccountService by combining four inputs in
 * ApiModule.createAccountRepository: the core account service, a MediaUploadService, a
 * GroupsRepository and the Application. The first input is the same core AccountService type that
 * ApiModuleRetrofitServiceFactory returns from Retrofit, so the two AccountService types meet in
 * this factory. Each get() resolves all four providers in argument order and rejects a null
 * result.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import account.repository.AccountService;
import app.groups.GroupsRepository;
import app.media.MediaUploadService;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleCoreServiceFactory implements Factory<AccountService> {
   public final ApiModule module;
   /**
    * This is the core service type (uk.co.valroro.disciple.core.service.account), not the
    * repository type this factory returns; the two are easy to mix up.
    */
   public final Provider<uk.co.valroro.disciple.core.service.account.AccountService> serviceProvider;
   /**
    * Holds a MediaUploadService even though the field name says repository; it is the second
    * argument to the module.
    */
   public final Provider<MediaUploadService> repositoryProvider;
   /**
    * Holds the GroupsRepository passed third.
    */
   public final Provider<GroupsRepository> storeProvider;
   public final Provider<Application> applicationProvider;

   public ApiModuleCoreServiceFactory(ApiModule module, Provider<uk.co.valroro.disciple.core.service.account.AccountService> serviceProvider, Provider<MediaUploadService> repositoryProvider, Provider<GroupsRepository> storeProvider, Provider<Application> applicationProvider) {
      this.module = module;
      this.serviceProvider = serviceProvider;
      this.repositoryProvider = repositoryProvider;
      this.storeProvider = storeProvider;
      this.applicationProvider = applicationProvider;
   }

   public static Factory<AccountService> create(ApiModule module, Provider<uk.co.valroro.disciple.core.service.account.AccountService> serviceProvider, Provider<MediaUploadService> repositoryProvider, Provider<GroupsRepository> storeProvider, Provider<Application> applicationProvider) {
      return new ApiModuleCoreServiceFactory(module, serviceProvider, repositoryProvider, storeProvider, applicationProvider);
   }

   @Override
   public AccountService get() {
      // All four providers are called before the module method, so a failure in any of them stops
      // the repository from being built.
      AccountService repository = this.module.createAccountRepository(this.serviceProvider.get(), this.repositoryProvider.get(), this.storeProvider.get(), this.applicationProvider.get());
      if(repository == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return repository;
      }
   }
}
