/*
 * Hands out ReportPostService objects. Each get call builds a new instance and passes it through
 * the stored members injector before returning it, so injection has finished before the caller
 * gets the object. create wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ReportPostService_Factory implements Factory<ReportPostService> {
  public final MembersInjector<ReportPostService> membersInjector;
  
  public ReportPostService_Factory(MembersInjector<ReportPostService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ReportPostService get() {
    ReportPostService instance = new ReportPostService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<ReportPostService> create(
      MembersInjector<ReportPostService> membersInjector) {
    return new ReportPostService_Factory(membersInjector);
  }
}
