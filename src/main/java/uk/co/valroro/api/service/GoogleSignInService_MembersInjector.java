/*
 * Completes a GoogleSignInService after construction. Its supertype injector targets
 * BaseService<LoginResponse, GoogleSignInRequest> rather than UncachedService. After that it sets
 * discipleApi and context, where context receives the Application. The static create method
 * assembles the three dependencies into one injector.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GoogleSignInRequest;
import uk.co.valroro.api.response.LoginResponse;

public final class GoogleSignInService_MembersInjector
    implements MembersInjector<GoogleSignInService> {
  /**
   * Fills the fields declared on BaseService for the login response and sign-in request types.
   */
  public final MembersInjector<BaseService<LoginResponse, GoogleSignInRequest>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<Application> contextProvider;

  public GoogleSignInService_MembersInjector(
      MembersInjector<BaseService<LoginResponse, GoogleSignInRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(GoogleSignInService instance) {
    // Rejects a null target before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected first, ahead of the API and the application context.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // The Application instance from the provider is stored in the service's context field.
    instance.context = contextProvider.get();
  }

  public static MembersInjector<GoogleSignInService> create(
      MembersInjector<BaseService<LoginResponse, GoogleSignInRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider) {
    return new GoogleSignInService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider);
  }
}
