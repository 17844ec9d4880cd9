/*
 * Injects an ArchiveSearchService whose superclass is an UncachedService with a String input: the
 * supertype injector runs first, then the API client is read from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveSearchService_MembersInjector implements MembersInjector<ArchiveSearchService> {
  public final MembersInjector<UncachedService<ArchiveItems, String>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveSearchService_MembersInjector(
      MembersInjector<UncachedService<ArchiveItems, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveSearchService instance) {
    // A null instance throws before any dependency is looked up.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Factory method that just passes both arguments to the constructor.
   */
  public static MembersInjector<ArchiveSearchService> create(
      MembersInjector<UncachedService<ArchiveItems, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveSearchService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
