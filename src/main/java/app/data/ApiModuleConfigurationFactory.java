package app.data;

import android.app.Application;

import j.b.a;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.ApiModule;

/**
 * Builds the uncached configuration service from the Application and DiscipleApi.
 */
public final class ApiModuleConfigurationFactory implements a<ConfigurationServiceUncached> {
   public final ApiModule module;
   public final n.a.a<Application> applicationProvider;
   public final n.a.a<DiscipleApi> apiProvider;

   public ApiModuleConfigurationFactory(ApiModule module, n.a.a<Application> applicationProvider, n.a.a<DiscipleApi> apiProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
      this.apiProvider = apiProvider;
   }

   public static a<ConfigurationServiceUncached> create(ApiModule module, n.a.a<Application> applicationProvider, n.a.a<DiscipleApi> apiProvider) {
      return new ApiModuleConfigurationFactory(module, applicationProvider, apiProvider);
   }

   @Override
   public ConfigurationServiceUncached get() {
      // Argument order must match createConfigurationService: application first, then the API.
      ConfigurationServiceUncached service = this.module.createConfigurationService(this.applicationProvider.get(), this.apiProvider.get());
      // A null service is rejected with the provides-method message.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
