/*
 * Dagger factory for SendFriendRequestService. Each get() constructs a new instance with the
 * no-argument constructor and runs the members injector on it before returning, so no caller
 * receives an instance with uninjected fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SendFriendRequestService_Factory implements Factory<SendFriendRequestService> {
  public final MembersInjector<SendFriendRequestService> membersInjector;

  public SendFriendRequestService_Factory(MembersInjector<SendFriendRequestService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public SendFriendRequestService get() {
    SendFriendRequestService instance = new SendFriendRequestService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SendFriendRequestService> create(MembersInjector<SendFriendRequestService> membersInjector) {    return new SendFriendRequestService_Factory(membersInjector);  }
}
