/*
 * Creates the DiscipleApi interface from a Retrofit 1 RestAdapter via ApiModule.createDiscipleApi.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit.RestAdapter;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.ApiModule;

public final class DiscipleApiFactory implements Factory<DiscipleApi> {
  public final ApiModule module;
  /**
   * Source of the RestAdapter handed to the module.
   */
  public final Provider<RestAdapter> restAdapterProvider;

  public DiscipleApiFactory(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  /**
   * The adapter is requested from its provider on each call, so any reuse depends on how that
   * provider is scoped. A null result throws NullPointerException.
   */
  @Override public DiscipleApi get() {
    DiscipleApi provided = module.createDiscipleApi(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DiscipleApi> create(ApiModule module,
      Provider<RestAdapter> restAdapterProvider) {
    return new DiscipleApiFactory(module, restAdapterProvider);
  }
}
