package uk.co.valroro.api.service;

import j.b.a;

/**
 * Creates an UpdateNotificationBlocksService and runs member injection on it, so its API field is
 * set before use.
 */
public final class UpdateNotificationBlocksService_Factory implements a<UpdateNotificationBlocksService> {
  public final j.a<UpdateNotificationBlocksService> membersInjector;

  public UpdateNotificationBlocksService_Factory(j.a<UpdateNotificationBlocksService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public UpdateNotificationBlocksService get() {
    // A fresh instance each time; the factory holds only the injector, never a built service.
    UpdateNotificationBlocksService instance = new UpdateNotificationBlocksService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<UpdateNotificationBlocksService> create(j.a<UpdateNotificationBlocksService> membersInjector) {    return new UpdateNotificationBlocksService_Factory(membersInjector);  }
}
