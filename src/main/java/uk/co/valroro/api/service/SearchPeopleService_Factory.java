/*
 * Dagger factory for SearchPeopleService. Each get() builds a new instance with the no-argument
 * constructor and runs the members injector on it before returning, so callers receive it with its
 * fields filled.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SearchPeopleService_Factory implements Factory<SearchPeopleService> {
  public final MembersInjector<SearchPeopleService> membersInjector;

  public SearchPeopleService_Factory(MembersInjector<SearchPeopleService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public SearchPeopleService get() {
    SearchPeopleService instance = new SearchPeopleService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchPeopleService> create(MembersInjector<SearchPeopleService> membersInjector) {    return new SearchPeopleService_Factory(membersInjector);  }
}
