/*
 * Builds the DiscipleAnalyticsApi for Dagger by handing the RestAdapter from its provider to
 * ApiModule.createDiscipleAnalyticsApi, and refuses a null result. The module and provider are
 * fixed at construction; nothing is cached, so each get() asks the module again.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit.RestAdapter;

import uk.co.valroro.api.DiscipleAnalyticsApi;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleAnalyticsApiFactory implements Factory<DiscipleAnalyticsApi> {
   public final ApiModule module;
   public final Provider<RestAdapter> restAdapter;

   public ApiModuleAnalyticsApiFactory(ApiModule module, Provider<RestAdapter> restAdapter) {
      this.module = module;
      this.restAdapter = restAdapter;
   }

   public static Factory<DiscipleAnalyticsApi> create(ApiModule module, Provider<RestAdapter> restAdapter) {
      return new ApiModuleAnalyticsApiFactory(module, restAdapter);
   }

   @Override
   public DiscipleAnalyticsApi get() {
      // The adapter is fetched from its provider on every call, not once at construction.
      DiscipleAnalyticsApi api = this.module.createDiscipleAnalyticsApi(this.restAdapter.get());
      if(api == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return api;
      }
   }
}
