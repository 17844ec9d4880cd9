/*
 * Completes an already built GroupCancelJoinRequestService for Dagger. The injector for its
 * UncachedService<Response, String> supertype runs first, then discipleApi is assigned from the
 * provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class GroupCancelJoinRequestService_MembersInjector implements MembersInjector<GroupCancelJoinRequestService> {
  public final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public GroupCancelJoinRequestService_MembersInjector(MembersInjector<UncachedService<Response, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupCancelJoinRequestService instance) {
    // A null target fails here, before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before the subclass field, so discipleApi is always the last
    // thing written.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Static shortcut that returns a new injector over the given collaborators.
   */
  public static MembersInjector<GroupCancelJoinRequestService> create(MembersInjector<UncachedService<Response, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new GroupCancelJoinRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
