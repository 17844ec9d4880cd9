/*
 * Hands out HashtagFollowingService instances for Dagger, each built with the no-argument
 * constructor and completed by the members injector before get() returns.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HashtagFollowingService_Factory implements Factory<HashtagFollowingService> {
  public final MembersInjector<HashtagFollowingService> membersInjector;

  public HashtagFollowingService_Factory(MembersInjector<HashtagFollowingService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagFollowingService get() {
    HashtagFollowingService service = new HashtagFollowingService();
    // Without this call the fresh service would still lack discipleApi and any members the
    // supertype injector fills.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<HashtagFollowingService> create(MembersInjector<HashtagFollowingService> membersInjector) {
    return new HashtagFollowingService_Factory(membersInjector);
  }
}
