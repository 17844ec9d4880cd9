package uk.co.valroro.api.service;

import j.b.a;

/**
 * Builds a SearchPeopleService and runs member injection on it before returning it.
 */
public final class SearchPeopleService_Factory implements a<SearchPeopleService> {
  public final j.a<SearchPeopleService> membersInjector;

  public SearchPeopleService_Factory(j.a<SearchPeopleService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public SearchPeopleService get() {
    // A new instance on every get, so callers never share state through this factory.
    SearchPeopleService instance = new SearchPeopleService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<SearchPeopleService> create(j.a<SearchPeopleService> membersInjector) {    return new SearchPeopleService_Factory(membersInjector);  }
}
