/*
 * Injects an ApproveMembershipRequestService by handing the inherited members to the
 * UncachedService injector, then assigning the API client from its provider. The superclass step
 * always runs before the subclass field is set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ApproveMembershipRequest;

public final class ApproveMembershipRequestService_MembersInjector implements MembersInjector<ApproveMembershipRequestService> {
  public final MembersInjector<UncachedService<ApproveMembershipRequest, ApproveMembershipRequest>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ApproveMembershipRequestService_MembersInjector(
      MembersInjector<UncachedService<ApproveMembershipRequest, ApproveMembershipRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ApproveMembershipRequestService instance) {
    // Rejects a null target up front, so neither the injector nor the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is read at injection time, so each injected instance gets whatever the provider
    // yields at that moment.
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Convenience builder that mirrors the constructor.
   */
  public static MembersInjector<ApproveMembershipRequestService> create(
      MembersInjector<UncachedService<ApproveMembershipRequest, ApproveMembershipRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ApproveMembershipRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
