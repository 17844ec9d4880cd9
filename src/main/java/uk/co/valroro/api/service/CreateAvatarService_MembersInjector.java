/*
 * Fills a CreateAvatarService for Dagger. injectMembers first runs the
 * BaseService<CreateAvatarResponse, CreateAvatarRequest> supertype injector, then assigns
 * discipleApi from its provider, which is asked on every call. The static create method only wraps
 * the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateAvatarRequest;
import uk.co.valroro.api.response.CreateAvatarResponse;

public final class CreateAvatarService_MembersInjector
    implements MembersInjector<CreateAvatarService> {
  /**
   * Sets the fields inherited from BaseService; only discipleApi is set here directly.
   */
  public final MembersInjector<BaseService<CreateAvatarResponse, CreateAvatarRequest>> 
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public CreateAvatarService_MembersInjector(
      MembersInjector<BaseService<CreateAvatarResponse, CreateAvatarRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CreateAvatarService instance) {
    // A null target throws NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set before discipleApi, so inherited state is set by the time the
    // subclass field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CreateAvatarService> create(
      MembersInjector<BaseService<CreateAvatarResponse, CreateAvatarRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new CreateAvatarService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
