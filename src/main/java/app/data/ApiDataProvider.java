/*
 * Dagger factory for the GroupMembersService: each get() pulls a Retrofit instance from
 * retrofitProvider and passes it to ApiModule.createMembersService.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

import app.members.api.GroupMembersService;

public final class ApiDataProvider implements Factory<GroupMembersService> {
  public final ApiModule module;
  public final Provider<Retrofit> retrofitProvider;

  public ApiDataProvider(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static Factory<GroupMembersService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiDataProvider(module, retrofitProvider);
  }

  @Override
  public GroupMembersService get() {
    GroupMembersService result = this.module.createMembersService(this.retrofitProvider.get());
    // A null from the module method is rejected with a NullPointerException instead of being
    // handed to the injection site, so callers never receive null from this factory.
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
