package uk.co.valroro.api.service;

import j.b.a;

/**
 * Creates a ShareLinkService and runs its injector on it, one new instance per call.
 */
public final class ShareLinkService_Factory implements a<ShareLinkService> {
  public final j.a<ShareLinkService> membersInjector;

  public ShareLinkService_Factory(j.a<ShareLinkService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public ShareLinkService get() {
    ShareLinkService instance = new ShareLinkService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<ShareLinkService> create(j.a<ShareLinkService> membersInjector) {    return new ShareLinkService_Factory(membersInjector);  }
}
