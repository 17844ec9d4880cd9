/*
 * Supplies PurserApi from a retrofit RestAdapter (package retrofit) rather than the retrofit2
 * Retrofit used by GroupsServiceFactory, passing the resolved adapter to
 * ApiModule.createPurserApi. A null result raises NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.application.ApiModule;

public final class PurserApiFactory implements Factory<PurserApi> {
  public final ApiModule module;
  public final Provider<RestAdapter> restAdapterProvider;

  public PurserApiFactory(ApiModule module, Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public PurserApi get() {
    PurserApi result = module.createPurserApi(restAdapterProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PurserApi> create(ApiModule module, Provider<RestAdapter> restAdapterProvider) {
    return new PurserApiFactory(module, restAdapterProvider);
  }
}
