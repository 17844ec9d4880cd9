/*
 * Completes a GroupSearchService after construction. Inherited UncachedService<Groups, String>
 * members go through the supertype injector first, then discipleApi is set from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Groups;

public final class GroupSearchService_MembersInjector implements MembersInjector<GroupSearchService> {
  public final MembersInjector<UncachedService<Groups, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  /**
   * Both collaborators are stored as given and used on every later injectMembers call; neither is
   * checked for null here.
   */
  public GroupSearchService_MembersInjector(MembersInjector<UncachedService<Groups, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(GroupSearchService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before the subclass field, so the inherited state is already
    // in place by the time discipleApi is set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<GroupSearchService> create(MembersInjector<UncachedService<Groups, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new GroupSearchService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
