/*
 * Supplies a FriendsRepository by resolving a FriendsService2 and passing it to
 * ApiModule.createFriendsRepository. Each get() resolves the service and calls the module again,
 * and a null result becomes a NullPointerException instead of reaching the consumer.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import app.friends.FriendsRepository;
import app.solmeria.api.FriendsService2;

public final class ApiModuleFactory implements Factory<FriendsRepository> {
  public final ApiModule module;
  public final Provider<FriendsService2> dataProvider;

  public ApiModuleFactory(ApiModule module, Provider<FriendsService2> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public FriendsRepository get() {
    // The provider is queried inside get(), not in the constructor, so the service is only
    // obtained when a repository is requested.
    FriendsRepository result = module.createFriendsRepository(dataProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<FriendsRepository> create(
      ApiModule module, Provider<FriendsService2> dataProvider) {
    return new ApiModuleFactory(module, dataProvider);
  }
}
