/*
 * Injects a MusicTracksService. It delegates first to the BaseService<ArchiveItems, Long> injector
 * for inherited fields, and then assigns discipleApi from its provider, which is the object doWork
 * calls to fetch tracks.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItems;

import javax.inject.Provider;

public final class MusicTracksService_MembersInjector implements MembersInjector<MusicTracksService> {
  public final MembersInjector<BaseService<ArchiveItems, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public MusicTracksService_MembersInjector(MembersInjector<BaseService<ArchiveItems, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(MusicTracksService instance) {
    // Stops a null target with a descriptive NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass field is assigned.
    supertypeInjector.injectMembers(instance);
    // If this field stays unset, doWork fails with NullPointerException on its first API call.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<MusicTracksService> create(
      MembersInjector<BaseService<ArchiveItems, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new MusicTracksService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
