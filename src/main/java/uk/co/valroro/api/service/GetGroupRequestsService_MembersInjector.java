/*
 * Completes a GetGroupRequestsService after construction. It first runs the supertype injector for
 * UncachedService<GroupMembershipRequestsResponse, String>, then sets discipleApi from its
 * provider. The static create method packages both dependencies into one injector, and
 * GetGroupRequestsService_Factory uses it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.GroupMembershipRequestsResponse;

public final class GetGroupRequestsService_MembersInjector
    implements MembersInjector<GetGroupRequestsService> {
  /**
   * Covers the fields declared on the UncachedService base, typed by a String parameter and a
   * membership-requests response.
   */
  public final MembersInjector<UncachedService<GroupMembershipRequestsResponse, String>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public GetGroupRequestsService_MembersInjector(
      MembersInjector<UncachedService<GroupMembershipRequestsResponse, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GetGroupRequestsService instance) {
    // A null target throws before the supertype injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields come first so superclass state is ready before the API is attached.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GetGroupRequestsService> create(
      MembersInjector<UncachedService<GroupMembershipRequestsResponse, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new GetGroupRequestsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
