/*
 * Supplies HashtagUnfollowService objects for Dagger by constructing each one with its no-argument
 * constructor and then passing it to the members injector before returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HashtagUnfollowService_Factory implements Factory<HashtagUnfollowService> {
  public final MembersInjector<HashtagUnfollowService> membersInjector;

  public HashtagUnfollowService_Factory(MembersInjector<HashtagUnfollowService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagUnfollowService get() {
    // Every call creates a separate instance, so two get() calls return two different services.
    HashtagUnfollowService service = new HashtagUnfollowService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<HashtagUnfollowService> create(MembersInjector<HashtagUnfollowService> membersInjector) {
    return new HashtagUnfollowService_Factory(membersInjector);
  }
}
