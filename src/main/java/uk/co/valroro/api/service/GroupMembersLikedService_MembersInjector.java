/*
 * Injects a GroupMembersLikedService in two steps. The UncachedService<GroupMembersResponse, Long>
 * supertype injector handles inherited members, then discipleApi is assigned from the provider.
 * GroupMembersLikedService_Factory runs this on every new instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.GroupMembersResponse;

public final class GroupMembersLikedService_MembersInjector implements MembersInjector<GroupMembersLikedService> {
  public final MembersInjector<UncachedService<GroupMembersResponse, Long>> supertypeInjector;
  /**
   * Queried once per injectMembers call, so each injected service receives whatever the provider
   * returns at that moment.
   */
  public final Provider<DiscipleApi> discipleApiProvider;

  public GroupMembersLikedService_MembersInjector(MembersInjector<UncachedService<GroupMembersResponse, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupMembersLikedService instance) {
    // Null is refused up front with a NullPointerException, before the supertype injector is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupMembersLikedService> create(MembersInjector<UncachedService<GroupMembersResponse, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new GroupMembersLikedService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
