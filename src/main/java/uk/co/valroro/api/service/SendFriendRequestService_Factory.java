package uk.co.valroro.api.service;

import j.b.a;

/**
 * Creates a SendFriendRequestService and injects its members before handing it out.
 */
public final class SendFriendRequestService_Factory implements a<SendFriendRequestService> {
  public final j.a<SendFriendRequestService> membersInjector;

  public SendFriendRequestService_Factory(j.a<SendFriendRequestService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public SendFriendRequestService get() {
    // Every get returns a separate instance; no instance is kept or reused by the factory.
    SendFriendRequestService instance = new SendFriendRequestService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<SendFriendRequestService> create(j.a<SendFriendRequestService> membersInjector) {    return new SendFriendRequestService_Factory(membersInjector);  }
}
