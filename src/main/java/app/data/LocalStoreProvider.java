/*
 * Dagger factory that yields a GroupService2 by chaining bindings: whatever
 * Provider<GroupMembersService> it is given, such as one built by ApiDataProvider, is queried once
 * per get() and its result handed to the ApiModule repository method.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import app.members.api.GroupMembersService;
import app.members.repository.GroupService2;

public final class LocalStoreProvider implements Factory<GroupService2> {
  public final ApiModule module;
  public final Provider<GroupMembersService> storeProvider;

  public LocalStoreProvider(ApiModule module, Provider<GroupMembersService> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  public static Factory<GroupService2> create(ApiModule module, Provider<GroupMembersService> storeProvider) {
    return new LocalStoreProvider(module, storeProvider);
  }

  /**
   * The GroupService2 is built by createMembersRepository from a GroupMembersService.
   */
  @Override
  public GroupService2 get() {
    GroupService2 result = this.module.createMembersRepository(this.storeProvider.get());
    // A null repository is turned into a NullPointerException, so callers never receive null from
    // this factory.
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
