/*
 * Supplies the OkHttp Cache that ApiModule.createHttpCache builds for the Application obtained
 * from the provider; the result is not kept, so the module decides on each get() what Cache to
 * return.
 */
package app.data;

import android.app.Application;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;
import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

public final class ApiModuleHttpCacheFactory implements Factory<Cache> {
   public final ApiModule module;
   public final Provider<Application> applicationProvider;

   public ApiModuleHttpCacheFactory(ApiModule module, Provider<Application> applicationProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
   }

   public static Factory<Cache> create(ApiModule module, Provider<Application> applicationProvider) {
      return new ApiModuleHttpCacheFactory(module, applicationProvider);
   }

   @Override
   public Cache get() {
      // Creating the factory does not touch the Application; only get() resolves it.
      Cache cache = this.module.createHttpCache(this.applicationProvider.get());
      if(cache == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return cache;
      }
   }
}
