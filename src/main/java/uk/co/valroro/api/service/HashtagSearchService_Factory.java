/*
 * Builds HashtagSearchService objects for Dagger: get() constructs one, lets the held members
 * injector fill its fields, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HashtagSearchService_Factory implements Factory<HashtagSearchService> {
  public final MembersInjector<HashtagSearchService> membersInjector;

  public HashtagSearchService_Factory(MembersInjector<HashtagSearchService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagSearchService get() {
    HashtagSearchService service = new HashtagSearchService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static shortcut that wraps the supplied injector in a new factory.
   */
  public static Factory<HashtagSearchService> create(MembersInjector<HashtagSearchService> membersInjector) {
    return new HashtagSearchService_Factory(membersInjector);
  }
}
