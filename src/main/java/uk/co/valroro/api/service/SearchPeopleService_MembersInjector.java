/*
 * Dagger members injector for SearchPeopleService. The UncachedService supertype injector fills
 * the inherited fields first; then discipleApi and userHelper are assigned from their providers. A
 * null instance is rejected with a NullPointerException before anything is injected.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participants;

import app.helpers.PubnubSettings;

public final class SearchPeopleService_MembersInjector implements MembersInjector<SearchPeopleService> {
  public final MembersInjector<UncachedService<Participants, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<PubnubSettings> userHelperProvider;

  public SearchPeopleService_MembersInjector(MembersInjector<UncachedService<Participants, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<PubnubSettings> userHelperProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(SearchPeopleService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first, so the subclass assignments below act on an instance
    // whose base-class state is already set.
    supertypeInjector.injectMembers(instance);
    // Each provider's get() is called on every injection; whether instances are shared depends on
    // the provider's binding scope.
    instance.discipleApi = discipleApiProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  /**
   * Static creation method that wires the supertype injector and both providers into a new
   * injector.
   */
  public static MembersInjector<SearchPeopleService> create(MembersInjector<UncachedService<Participants, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<PubnubSettings> userHelperProvider) {    return new SearchPeopleService_MembersInjector(supertypeInjector, discipleApiProvider, userHelperProvider);  }
}
