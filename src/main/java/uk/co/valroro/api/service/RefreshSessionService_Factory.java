/*
 * Builds RefreshSessionService objects: get creates one with the no-argument constructor and
 * passes it to the stored members injector before returning it. Callers therefore only receive an
 * instance whose injected fields are already set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RefreshSessionService_Factory implements Factory<RefreshSessionService> {
  public final MembersInjector<RefreshSessionService> membersInjector;
  
  public RefreshSessionService_Factory(MembersInjector<RefreshSessionService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RefreshSessionService get() {
    RefreshSessionService instance = new RefreshSessionService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<RefreshSessionService> create(
      MembersInjector<RefreshSessionService> membersInjector) {
    return new RefreshSessionService_Factory(membersInjector);
  }
}
