/*
 * Builds the DiscipleRefreshSessionApi through ApiModule.createRefreshSessionApi from three
 * Retrofit 1 and OkHttp pieces: an Endpoint, an OkHttpClient and a Converter. Unlike the other API
 * factories here, it receives no RestAdapter or Retrofit object, only these separate parts.
 */
package app.data;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.converter.Converter;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.application.ApiModule;

public final class RefreshSessionApiFactory implements Factory<DiscipleRefreshSessionApi> {
  public final ApiModule module;
  public final Provider<Endpoint> endpointProvider;
  public final Provider<OkHttpClient> clientProvider;
  /**
   * The same Converter type that ConverterFactory in this package produces.
   */
  public final Provider<Converter> converterProvider;

  public RefreshSessionApiFactory(ApiModule module,
      Provider<Endpoint> endpointProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter> converterProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  /**
   * The endpoint, client and converter are resolved in that order on each call. A null API object
   * throws NullPointerException.
   */
  @Override public DiscipleRefreshSessionApi get() {
    DiscipleRefreshSessionApi provided = module.createRefreshSessionApi(
        endpointProvider.get(), clientProvider.get(), converterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DiscipleRefreshSessionApi> create(
      ApiModule module, Provider<Endpoint> endpointProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter> converterProvider) {
    return new RefreshSessionApiFactory(module, endpointProvider, clientProvider, converterProvider);
  }
}
