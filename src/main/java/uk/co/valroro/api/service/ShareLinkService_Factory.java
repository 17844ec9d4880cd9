/*
 * Dagger factory for ShareLinkService. Each get() creates a new instance and runs the members
 * injector on it, so it is returned with its fields already set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ShareLinkService_Factory implements Factory<ShareLinkService> {
  public final MembersInjector<ShareLinkService> membersInjector;

  public ShareLinkService_Factory(MembersInjector<ShareLinkService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareLinkService get() {
    ShareLinkService instance = new ShareLinkService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ShareLinkService> create(MembersInjector<ShareLinkService> membersInjector) {    return new ShareLinkService_Factory(membersInjector);  }
}
