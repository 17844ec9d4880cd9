/*
 * Dagger factory for StickersApi that turns a RestAdapter from restAdapterProvider into the API
 * via ApiModule.createStickersApi on each get().
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

import uk.co.valroro.api.StickersApi;
import uk.co.valroro.application.ApiModule;

public final class StickersApiProvider implements Factory<StickersApi> {
  public final ApiModule module;
  public final Provider<RestAdapter> restAdapterProvider;

  public StickersApiProvider(ApiModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  public static Factory<StickersApi> create(ApiModule module, Provider<RestAdapter> restAdapterProvider) {
    return new StickersApiProvider(module, restAdapterProvider);
  }

  @Override
  public StickersApi get() {
    // If restAdapterProvider is a bare RestAdapterProvider, each get() here also triggers a new
    // createRestAdapter call, as neither factory caches; a null API throws NullPointerException.
    StickersApi result = this.module.createStickersApi(this.restAdapterProvider.get());
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
