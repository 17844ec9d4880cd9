/*
 * Completes an IgnoreFriendRequestService after construction. The UncachedService<Participant,
 * Participant> supertype injector runs first, then discipleApi is filled from the provider. Until
 * this has run, doWork would fail on the null discipleApi field.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public final class IgnoreFriendRequestService_MembersInjector implements MembersInjector<IgnoreFriendRequestService> {
  public final MembersInjector<UncachedService<Participant, Participant>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public IgnoreFriendRequestService_MembersInjector(MembersInjector<UncachedService<Participant, Participant>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(IgnoreFriendRequestService instance) {
    // Rejects a null target before touching either injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Set after the supertype step, with a value fetched from the provider on this call.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<IgnoreFriendRequestService> create(MembersInjector<UncachedService<Participant, Participant>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new IgnoreFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
