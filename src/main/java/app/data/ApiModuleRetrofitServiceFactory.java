/*
 * Supplies the core uk.co.valroro.disciple.core.service.account.AccountService from
 * ApiModule.createAccountService and the provided Retrofit. This is the input
 * ApiModuleCoreServiceFactory needs first when it builds the repository-level AccountService.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.disciple.core.service.account.AccountService;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleRetrofitServiceFactory implements Factory<AccountService> {
   public final ApiModule module;
   public final Provider<Retrofit> retrofitProvider;

   public ApiModuleRetrofitServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
   }

   public static Factory<AccountService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
      return new ApiModuleRetrofitServiceFactory(module, retrofitProvider);
   }

   @Override
   public AccountService get() {
      // Retrofit is fetched only when get() runs, and a null result is turned into a
      // NullPointerException.
      AccountService service = this.module.createAccountService(this.retrofitProvider.get());
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
