/*
 * Dagger factory for UpdateNotificationBlocksService. Each get() creates a new instance with the
 * no-argument constructor and runs the members injector on it, so the returned service already has
 * its discipleApi field set by injection.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UpdateNotificationBlocksService_Factory implements Factory<UpdateNotificationBlocksService> {
  public final MembersInjector<UpdateNotificationBlocksService> membersInjector;

  public UpdateNotificationBlocksService_Factory(MembersInjector<UpdateNotificationBlocksService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public UpdateNotificationBlocksService get() {
    UpdateNotificationBlocksService instance = new UpdateNotificationBlocksService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static creation method; wraps the given members injector in a new factory.
   */
  public static Factory<UpdateNotificationBlocksService> create(MembersInjector<UpdateNotificationBlocksService> membersInjector) {    return new UpdateNotificationBlocksService_Factory(membersInjector);  }
}
