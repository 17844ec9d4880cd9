/*
 * Dagger factory that assembles a Retrofit RestAdapter: each get() pulls an Endpoint, an
 * AuthHeaderInterceptor, a Client and a Converter from their providers and passes them to
 * ApiModule.createRestAdapter.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

import uk.co.valroro.application.ApiModule;

public final class RestAdapterProvider implements Factory<RestAdapter> {
  public final ApiModule module;
  public final Provider<Endpoint> endpointProvider;
  /**
   * Supplies the ApiModule.AuthHeaderInterceptor; ApiModuleSessionProvider is one Factory of that
   * type, building a new interceptor per call.
   */
  public final Provider<ApiModule.AuthHeaderInterceptor> sessionHolderProvider;
  public final Provider<Client> clientProvider;
  public final Provider<Converter> converterProvider;

  public RestAdapterProvider(ApiModule module, Provider<Endpoint> endpointProvider, Provider<ApiModule.AuthHeaderInterceptor> sessionHolderProvider, Provider<Client> clientProvider, Provider<Converter> converterProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static Factory<RestAdapter> create(ApiModule module, Provider<Endpoint> endpointProvider, Provider<ApiModule.AuthHeaderInterceptor> sessionHolderProvider, Provider<Client> clientProvider, Provider<Converter> converterProvider) {
    return new RestAdapterProvider(module, endpointProvider, sessionHolderProvider, clientProvider, converterProvider);
  }

  @Override
  public RestAdapter get() {
    // The four providers are called left to right, once each per get(), so any provider that
    // builds new objects gives every adapter its own endpoint, interceptor, client and converter.
    RestAdapter result = this.module.createRestAdapter(this.endpointProvider.get(), this.sessionHolderProvider.get(), this.clientProvider.get(), this.converterProvider.get());
    // A null adapter from the module becomes a NullPointerException.
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
