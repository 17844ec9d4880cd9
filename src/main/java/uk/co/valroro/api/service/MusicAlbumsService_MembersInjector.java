/*
 * Injects a MusicAlbumsService. It first delegates to the injector for
 * UncachedService<ArchiveItems, AlbumType> so that inherited fields are filled, and then sets
 * discipleApi from its provider. That API object is what doWork uses to fetch album listings.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.AlbumType;
import uk.co.valroro.model.ArchiveItems;

import javax.inject.Provider;

public final class MusicAlbumsService_MembersInjector implements MembersInjector<MusicAlbumsService> {
  public final MembersInjector<UncachedService<ArchiveItems, AlbumType>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public MusicAlbumsService_MembersInjector(
      MembersInjector<UncachedService<ArchiveItems, AlbumType>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(MusicAlbumsService instance) {
    // A null target is rejected with a clear message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the subclass field is set, so inherited state is in place first.
    supertypeInjector.injectMembers(instance);
    // Without this assignment, doWork would throw NullPointerException when it calls the API.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<uk.co.valroro.api.service.MusicAlbumsService> create(
      MembersInjector<UncachedService<ArchiveItems, AlbumType>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new MusicAlbumsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
