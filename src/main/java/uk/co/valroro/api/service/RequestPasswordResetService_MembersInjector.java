/*
 * Injects a RequestPasswordResetService. After rejecting null, injectMembers lets the
 * BaseService<Void, PasswordResetRequest> supertype injector set inherited fields, then assigns
 * discipleApi from its provider. The constructor, which create calls, stores both collaborators in
 * final fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PasswordResetRequest;

public final class RequestPasswordResetService_MembersInjector implements MembersInjector<RequestPasswordResetService> {
  public final MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  
  public RequestPasswordResetService_MembersInjector(
      MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RequestPasswordResetService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passing the instance to the supertype injector works because RequestPasswordResetService is
    // a BaseService<Void, PasswordResetRequest>.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RequestPasswordResetService> create(
      MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new RequestPasswordResetService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
