package app.data;

import j.b.a;

import retrofit.RestAdapter;

import uk.co.valroro.api.DiscipleAnalyticsApi;
import uk.co.valroro.application.ApiModule;

/**
 * Builds the analytics API from a RestAdapter taken from its provider on each get.
 */
public final class ApiModuleAnalyticsApiFactory implements a<DiscipleAnalyticsApi> {
   public final ApiModule module;
   public final n.a.a<RestAdapter> restAdapter;

   public ApiModuleAnalyticsApiFactory(ApiModule module, n.a.a<RestAdapter> restAdapter) {
      this.module = module;
      this.restAdapter = restAdapter;
   }

   public static a<DiscipleAnalyticsApi> create(ApiModule module, n.a.a<RestAdapter> restAdapter) {
      return new ApiModuleAnalyticsApiFactory(module, restAdapter);
   }

   @Override
   public DiscipleAnalyticsApi get() {
      // A fresh RestAdapter is requested per call; any sharing depends on how that provider is
      // scoped.
      DiscipleAnalyticsApi api = this.module.createDiscipleAnalyticsApi(this.restAdapter.get());
      // Null is turned into an immediate NullPointerException with the provides-method message.
      if(api == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return api;
      }
   }
}
