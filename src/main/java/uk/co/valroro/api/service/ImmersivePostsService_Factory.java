/*
 * Supplies ImmersivePostsService objects for Dagger: get() builds one with the no-argument
 * constructor, lets the members injector fill its fields, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ImmersivePostsService_Factory implements Factory<ImmersivePostsService> {
  public final MembersInjector<ImmersivePostsService> membersInjector;

  public ImmersivePostsService_Factory(MembersInjector<ImmersivePostsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ImmersivePostsService get() {
    // Each call yields a distinct instance; nothing is held between calls.
    ImmersivePostsService service = new ImmersivePostsService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<ImmersivePostsService> create(MembersInjector<ImmersivePostsService> membersInjector) {
    return new ImmersivePostsService_Factory(membersInjector);
  }
}
