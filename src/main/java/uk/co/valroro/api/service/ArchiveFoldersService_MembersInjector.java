/*
 * Injects an ArchiveFoldersService: the inherited UncachedService members come from the supertype
 * injector first, then the API client comes from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveFoldersService_MembersInjector implements MembersInjector<ArchiveFoldersService> {
  public final MembersInjector<UncachedService<ArchiveItems, ArchiveRequest>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveFoldersService_MembersInjector(
      MembersInjector<UncachedService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveFoldersService instance) {
    // A null target is refused with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This is the only field the subclass declares, so it is the only assignment after the
    // supertype step.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveFoldersService> create(
      MembersInjector<UncachedService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveFoldersService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
