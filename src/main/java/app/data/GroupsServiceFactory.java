/*
 * Supplies GroupsService by resolving Retrofit on each get() and passing it to
 * ApiModule.createGroupsService; a null from the module becomes a NullPointerException, so
 * consumers never receive null.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

import app.groups.api.GroupsService;

public final class GroupsServiceFactory implements Factory<GroupsService> {
  public final ApiModule module;
  public final Provider<Retrofit> retrofitProvider;

  public GroupsServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GroupsService get() {
    GroupsService result = module.createGroupsService(retrofitProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<GroupsService> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new GroupsServiceFactory(module, retrofitProvider);
  }
}
