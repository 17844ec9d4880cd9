/*
 * Supplies a retrofit RestAdapter.Builder by passing four resolved dependencies to
 * ApiModule.createRestAdapterBuilder. The provider named converterConfigProvider yields the
 * module's AuthHeaderInterceptor, while converterProvider yields the retrofit Converter.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

import uk.co.valroro.application.ApiModule;

public final class RestAdapterBuilderFactory implements Factory<RestAdapter.Builder> {
  public final ApiModule module;
  public final Provider<Endpoint> endpointProvider;
  public final Provider<ApiModule.AuthHeaderInterceptor> converterConfigProvider;
  public final Provider<Client> clientProvider;
  public final Provider<Converter> converterProvider;

  public RestAdapterBuilderFactory(
      ApiModule module,
      Provider<Endpoint> endpointProvider,
      Provider<ApiModule.AuthHeaderInterceptor> converterConfigProvider,
      Provider<Client> clientProvider,
      Provider<Converter> converterProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.converterConfigProvider = converterConfigProvider;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public RestAdapter.Builder get() {
    // Arguments follow createRestAdapterBuilder's parameter order: endpoint, interceptor, client,
    // converter. All four providers are resolved again on every call, and an exception from any of
    // them occurs before the module is reached.
    RestAdapter.Builder result =
        module.createRestAdapterBuilder(
            endpointProvider.get(),
            converterConfigProvider.get(),
            clientProvider.get(),
            converterProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<RestAdapter.Builder> create(
      ApiModule module,
      Provider<Endpoint> endpointProvider,
      Provider<ApiModule.AuthHeaderInterceptor> converterConfigProvider,
      Provider<Client> clientProvider,
      Provider<Converter> converterProvider) {
    return new RestAdapterBuilderFactory(
        module, endpointProvider, converterConfigProvider, clientProvider, converterProvider);
  }
}
