/*
 * Sets up a ReportPostService after construction. A null instance throws NullPointerException;
 * otherwise the injector for the BaseService<ReportWrapper, ReportRequest> supertype runs first,
 * and discipleApi is then read from its provider. The shape matches
 * ReportCommentService_MembersInjector, since both services extend BaseService with the same type
 * arguments.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;

public final class ReportPostService_MembersInjector implements MembersInjector<ReportPostService> {
  public final MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  
  public ReportPostService_MembersInjector(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ReportPostService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // doWork relies on this field; a service used before injection would throw at
    // discipleApi.reportPost.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ReportPostService> create(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ReportPostService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
