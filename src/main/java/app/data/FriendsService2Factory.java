/*
 * Each get() resolves a Retrofit instance and asks ApiModule for the service, turning a null
 * result into a NullPointerException. FriendsService2 is the type that ApiModuleFactory passes
 * into createFriendsRepository.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

import app.solmeria.api.FriendsService2;

/**
 * Dagger factory creating FriendsService2 from Retrofit via
 * ApiModule.createSolmeRiaService.
 */
public final class FriendsService2Factory implements Factory<FriendsService2> {
  public final ApiModule module;
  public final Provider<Retrofit> retrofitProvider;

  public FriendsService2Factory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendsService2 get() {
    // Retrofit is obtained on each call, so the service is built from whichever Retrofit the
    // provider hands out at that moment.
    FriendsService2 result = module.createSolmeRiaService(retrofitProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<FriendsService2> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new FriendsService2Factory(module, retrofitProvider);
  }
}
