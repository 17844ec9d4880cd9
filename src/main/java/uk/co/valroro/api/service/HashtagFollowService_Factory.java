/*
 * Produces HashtagFollowService objects for Dagger; get() calls the no-argument constructor, runs
 * the held members injector on the result, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HashtagFollowService_Factory implements Factory<HashtagFollowService> {
  public final MembersInjector<HashtagFollowService> membersInjector;

  public HashtagFollowService_Factory(MembersInjector<HashtagFollowService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagFollowService get() {
    // Construction and injection happen together here, so callers of get() never receive an
    // uninjected service.
    HashtagFollowService service = new HashtagFollowService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<HashtagFollowService> create(MembersInjector<HashtagFollowService> membersInjector) {
    return new HashtagFollowService_Factory(membersInjector);
  }
}
