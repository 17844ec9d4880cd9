/*
 * Completes a CreatePostService after construction. The UncachedService part is handled first by a
 * delegated supertype injector. After that, discipleApi and localDataStorage are set from their
 * providers in that order. The static create method assembles the injector from those three
 * dependencies, and CreatePostService_Factory uses it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.response.CreatePostResponse;

import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

public final class CreatePostService_MembersInjector
    implements MembersInjector<CreatePostService> {
  /**
   * Fills the fields declared on UncachedService<CreatePostResponse, CreatePostRequest>; this
   * class sets only the subclass fields itself.
   */
  public final MembersInjector<UncachedService<CreatePostResponse, CreatePostRequest>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<LocalDataStorage> localDataStorageProvider;

  public CreatePostService_MembersInjector(
      MembersInjector<UncachedService<CreatePostResponse, CreatePostRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<LocalDataStorage> localDataStorageProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.localDataStorageProvider = localDataStorageProvider;
  }

  @Override
  public void injectMembers(CreatePostService instance) {
    // A null target is refused up front, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled first so that superclass state is ready before the subclass
    // dependencies are attached.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // If this provider yields null, the service's doWork skips the last-group-key update instead
    // of failing.
    instance.localDataStorage = localDataStorageProvider.get();
  }

  public static MembersInjector<CreatePostService> create(
      MembersInjector<UncachedService<CreatePostResponse, CreatePostRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<LocalDataStorage> localDataStorageProvider) {
    return new CreatePostService_MembersInjector(
        supertypeInjector, discipleApiProvider, localDataStorageProvider);
  }
}
