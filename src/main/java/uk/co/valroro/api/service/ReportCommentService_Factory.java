/*
 * Produces ReportCommentService objects. get constructs a new one on each call and runs the
 * membersInjector over it, so its fields are set before anyone sees it, then returns it. The
 * static create wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ReportCommentService_Factory implements Factory<ReportCommentService> {
  public final MembersInjector<ReportCommentService> membersInjector;
  
  public ReportCommentService_Factory(MembersInjector<ReportCommentService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ReportCommentService get() {
    ReportCommentService instance = new ReportCommentService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<ReportCommentService> create(
      MembersInjector<ReportCommentService> membersInjector) {
    return new ReportCommentService_Factory(membersInjector);
  }
}
