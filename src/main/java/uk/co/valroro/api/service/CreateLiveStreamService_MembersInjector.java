/*
 * Fills the injectable fields of a CreateLiveStreamService that has already been constructed. The
 * BaseService part is handed to a delegated injector first, and then the DiscipleApi field is set
 * from its provider. Callers build an injector through the static create method, passing both
 * dependencies.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateLiveStreamRequest;
import uk.co.valroro.api.response.CreateLivestreamResponse;

public final class CreateLiveStreamService_MembersInjector implements MembersInjector<CreateLiveStreamService> {
  public final MembersInjector<BaseService<CreateLivestreamResponse, CreateLiveStreamRequest>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public CreateLiveStreamService_MembersInjector(
      MembersInjector<BaseService<CreateLivestreamResponse, CreateLiveStreamRequest>>
          supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CreateLiveStreamService instance) {
    // A null target fails here, before any provider or the supertype injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before the subclass field, so BaseService state is in place
    // when discipleApi is assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CreateLiveStreamService> create(
      MembersInjector<BaseService<CreateLivestreamResponse, CreateLiveStreamRequest>>
          supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new CreateLiveStreamService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
