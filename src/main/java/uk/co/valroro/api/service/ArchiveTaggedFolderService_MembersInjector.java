/*
 * Fills the injectable fields of an ArchiveTaggedFolderService. The supertype injector first sets
 * the fields inherited from UncachedService<ArchiveItem, String>, and then discipleApi is taken
 * from its provider. The factory calls injectMembers on each instance it creates.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItem;

public final class ArchiveTaggedFolderService_MembersInjector implements MembersInjector<ArchiveTaggedFolderService> {
  public final MembersInjector<UncachedService<ArchiveItem, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveTaggedFolderService_MembersInjector(
      MembersInjector<UncachedService<ArchiveItem, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveTaggedFolderService instance) {
    // A null instance fails here, before either provider or the supertype injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the subclass field, so discipleApi is assigned last.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveTaggedFolderService> create(
      MembersInjector<UncachedService<ArchiveItem, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveTaggedFolderService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
