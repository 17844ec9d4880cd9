/*
 * Fills the injectable fields of an existing RefreshSessionService. injectMembers first rejects
 * null, then delegates to the injector for the BaseService<LoginResponse, AuthenticationToken>
 * supertype so inherited fields are set, and last assigns discipleApi from its provider. The
 * static create method wires the two collaborators into a new injector.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.api.response.LoginResponse;
import uk.co.valroro.model.AuthenticationToken;

public final class RefreshSessionService_MembersInjector implements MembersInjector<RefreshSessionService> {
  public final MembersInjector<BaseService<LoginResponse, AuthenticationToken>> supertypeInjector;
  public final Provider<DiscipleRefreshSessionApi> discipleApiProvider;
  
  public RefreshSessionService_MembersInjector(
      MembersInjector<BaseService<LoginResponse, AuthenticationToken>> supertypeInjector,
      Provider<DiscipleRefreshSessionApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RefreshSessionService instance) {
    // A null instance fails here, before either collaborator is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the field this subclass declares.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether instances share one
    // DiscipleRefreshSessionApi depends on the provider's binding.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RefreshSessionService> create(
      MembersInjector<BaseService<LoginResponse, AuthenticationToken>> supertypeInjector,
      Provider<DiscipleRefreshSessionApi> discipleApiProvider) {
    return new RefreshSessionService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
