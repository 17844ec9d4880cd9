/*
 * Fills the four fields that BaseService needs: the connectivity error subject, the converter, the
 * RestAdapter builder and the network checker, each taken from its own provider. Because the class
 * is generic over T and P, a single implementation serves every service parameterization. Subclass
 * injectors such as ChangeDisplayEmailService's hold a MembersInjector for their BaseService
 * supertype and run it before assigning their own fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

import app.data.ErrorSubject;
import app.net.NetworkChecker;

public final class BaseService_MembersInjector<T, P> implements MembersInjector<BaseService<T, P>> {
  public final Provider<ErrorSubject> appConnectivityErrorProvider;
  public final Provider<Converter> converterProvider;
  public final Provider<RestAdapter.Builder> restAdapterBuilderProvider;
  public final Provider<NetworkChecker> networkProvider;

  public BaseService_MembersInjector(
      Provider<ErrorSubject> appConnectivityErrorProvider,
      Provider<Converter> converterProvider,
      Provider<RestAdapter.Builder> restAdapterBuilderProvider,
      Provider<NetworkChecker> networkProvider) {
    this.appConnectivityErrorProvider = appConnectivityErrorProvider;
    this.converterProvider = converterProvider;
    this.restAdapterBuilderProvider = restAdapterBuilderProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public void injectMembers(BaseService<T, P> instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes a value from every provider; whether services share those values
    // depends on how the providers are scoped.
    instance.appConnectivityError = appConnectivityErrorProvider.get();
    instance.converter = converterProvider.get();
    instance.restAdapterBuilder = restAdapterBuilderProvider.get();
    instance.network = networkProvider.get();
  }

  /**
   * The static generic factory lets callers obtain an injector with T and P inferred from the
   * target type.
   */
  public static <T, P> MembersInjector<BaseService<T, P>> create(
      Provider<ErrorSubject> appConnectivityErrorProvider,
      Provider<Converter> converterProvider,
      Provider<RestAdapter.Builder> restAdapterBuilderProvider,
      Provider<NetworkChecker> networkProvider) {
    return new BaseService_MembersInjector<T, P>(
        appConnectivityErrorProvider,
        converterProvider,
        restAdapterBuilderProvider,
        networkProvider);
  }
}
