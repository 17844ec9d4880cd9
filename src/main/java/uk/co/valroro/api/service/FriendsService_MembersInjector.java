/*
 * Completes a FriendsService after construction. The UncachedService<Friends, Void> part is
 * injected first through the delegated injector, then discipleApi is set from its provider. The
 * static create method wraps both dependencies for FriendsService_Factory.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Friends;

public final class FriendsService_MembersInjector
    implements MembersInjector<FriendsService> {
  public final MembersInjector<UncachedService<Friends, Void>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public FriendsService_MembersInjector(
      MembersInjector<UncachedService<Friends, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(FriendsService instance) {
    // Rejects a null target before any injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first so base state, which the service's cached value and
    // subject rely on, is ready before the API field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<FriendsService> create(
      MembersInjector<UncachedService<Friends, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new FriendsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
