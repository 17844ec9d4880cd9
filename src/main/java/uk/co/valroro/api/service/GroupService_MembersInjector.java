/*
 * Sets up a constructed GroupService: the UncachedService<Group, String> supertype injector runs
 * on it, then discipleApi is filled from the provider. GroupService_Factory runs this on every
 * instance it builds.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Group;

public final class GroupService_MembersInjector implements MembersInjector<GroupService> {
  public final MembersInjector<UncachedService<Group, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public GroupService_MembersInjector(MembersInjector<UncachedService<Group, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupService instance) {
    // A null target fails fast with NullPointerException rather than reaching either injection
    // step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Static creation method returning a new injector over the two given collaborators.
   */
  public static MembersInjector<GroupService> create(MembersInjector<UncachedService<Group, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new GroupService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
