/*
 * Supplies FriendRequestService from ApiModule.createFriendRequestsService, using a Retrofit
 * resolved on each get(), the same provider type that GroupsServiceFactory and
 * FriendsService2Factory take. A null result is rejected with NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

import app.friendrequests.api.FriendRequestService;

public final class RetrofitServiceFactory2 implements Factory<FriendRequestService> {
  public final ApiModule module;
  public final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory2(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendRequestService get() {
    FriendRequestService result = module.createFriendRequestsService(retrofitProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<FriendRequestService> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory2(module, retrofitProvider);
  }
}
