/*
 * Fills the injectable fields of a MusicAlbumService in two steps. The supertype injector first
 * handles whatever UncachedService declares, and then discipleApi is taken from its provider. The
 * factory relies on this class after constructing each service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.MusicAlbumResponse;

import javax.inject.Provider;

public final class MusicAlbumService_MembersInjector implements MembersInjector<MusicAlbumService> {
  public final MembersInjector<UncachedService<MusicAlbumResponse, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public MusicAlbumService_MembersInjector(
      MembersInjector<UncachedService<MusicAlbumResponse, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(MusicAlbumService instance) {
    // Fails fast with a descriptive NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so the subclass field is assigned last.
    supertypeInjector.injectMembers(instance);
    // The provider is queried on every injection, so whether services share one API object depends
    // on how that provider is scoped.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<uk.co.valroro.api.service.MusicAlbumService> create(
      MembersInjector<UncachedService<MusicAlbumResponse, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new MusicAlbumService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
