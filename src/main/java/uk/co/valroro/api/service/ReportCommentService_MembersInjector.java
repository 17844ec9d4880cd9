/*
 * Injects a ReportCommentService in two steps after a null check. The BaseService<ReportWrapper,
 * ReportRequest> supertype injector handles inherited fields, then discipleApi is taken from its
 * provider. Both collaborators are kept in final fields, set once by the constructor or create.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;

public final class ReportCommentService_MembersInjector implements MembersInjector<ReportCommentService> {
  public final MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  
  public ReportCommentService_MembersInjector(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ReportCommentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Without this assignment, doWork would call reportComment on a null discipleApi and throw.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ReportCommentService> create(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ReportCommentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
