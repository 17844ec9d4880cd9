/*
 * Dagger factory for a second GroupService2 binding, built by ApiModule.createLikesRepository from
 * a MembersService taken from sourceProvider on each get().
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import app.members.MembersService;
import app.members.repository.GroupService2;

public final class NotificationProvider implements Factory<GroupService2> {
  public final ApiModule module;
  public final Provider<MembersService> sourceProvider;

  public NotificationProvider(ApiModule module, Provider<MembersService> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static Factory<GroupService2> create(ApiModule module, Provider<MembersService> sourceProvider) {
    return new NotificationProvider(module, sourceProvider);
  }

  @Override
  public GroupService2 get() {
    // Same input and null rule as LocalStoreProvider but a different module method, so the two
    // factories yield separately built GroupService2 values; a null result throws
    // NullPointerException.
    GroupService2 result = this.module.createLikesRepository(this.sourceProvider.get());
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
