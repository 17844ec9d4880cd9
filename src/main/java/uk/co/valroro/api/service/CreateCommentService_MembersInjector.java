/*
 * Injects a CreateCommentService for Dagger. injectMembers hands the instance to the
 * UncachedService<CreateCommentResponse, CreateCommentParams> supertype injector first, then sets
 * discipleApi from its provider, which is asked on every call. The static create method only wraps
 * the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateCommentParams;
import uk.co.valroro.api.response.CreateCommentResponse;

public final class CreateCommentService_MembersInjector
    implements MembersInjector<CreateCommentService> {
  /**
   * Sets the fields declared on UncachedService; the subclass only adds discipleApi.
   */
  public final MembersInjector<UncachedService<CreateCommentResponse, CreateCommentParams>> 
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public CreateCommentService_MembersInjector(
      MembersInjector<UncachedService<CreateCommentResponse, CreateCommentParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CreateCommentService instance) {
    // A null target is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited state is filled before discipleApi is assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CreateCommentService> create(
      MembersInjector<UncachedService<CreateCommentResponse, CreateCommentParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new CreateCommentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
