/*
 * Supplies the ConfigurationServiceUncached built by ApiModule.createConfigurationService from the
 * Application and a DiscipleApi. The factory stores no service: every get() resolves the
 * Application first and then the API, in that argument order, passes both to the module, and turns
 * a null result into a NullPointerException.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleConfigurationFactory implements Factory<ConfigurationServiceUncached> {
   public final ApiModule module;
   public final Provider<Application> applicationProvider;
   public final Provider<DiscipleApi> apiProvider;

   public ApiModuleConfigurationFactory(ApiModule module, Provider<Application> applicationProvider, Provider<DiscipleApi> apiProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
      this.apiProvider = apiProvider;
   }

   public static Factory<ConfigurationServiceUncached> create(ApiModule module, Provider<Application> applicationProvider, Provider<DiscipleApi> apiProvider) {
      return new ApiModuleConfigurationFactory(module, applicationProvider, apiProvider);
   }

   @Override
   public ConfigurationServiceUncached get() {
      // If either provider throws, the module method is not reached and the exception passes to
      // the caller of get().
      ConfigurationServiceUncached service = this.module.createConfigurationService(this.applicationProvider.get(), this.apiProvider.get());
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
