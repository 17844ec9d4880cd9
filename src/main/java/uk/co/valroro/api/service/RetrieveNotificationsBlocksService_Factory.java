/*
 * Creates RetrieveNotificationsBlocksService objects. get calls the no-argument constructor, runs
 * the stored members injector on the new instance so its fields are set, and returns it, making a
 * fresh service on every call. The static create only wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RetrieveNotificationsBlocksService_Factory implements Factory<RetrieveNotificationsBlocksService> {
  public final MembersInjector<RetrieveNotificationsBlocksService> membersInjector;
  
  public RetrieveNotificationsBlocksService_Factory(MembersInjector<RetrieveNotificationsBlocksService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RetrieveNotificationsBlocksService get() {
    RetrieveNotificationsBlocksService instance = new RetrieveNotificationsBlocksService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<RetrieveNotificationsBlocksService> create(
      MembersInjector<RetrieveNotificationsBlocksService> membersInjector) {
    return new RetrieveNotificationsBlocksService_Factory(membersInjector);
  }
}
