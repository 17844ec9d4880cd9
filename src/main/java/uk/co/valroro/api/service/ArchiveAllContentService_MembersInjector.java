/*
 * Sets an ArchiveAllContentService's dependencies in two steps: the BaseService injector handles
 * the inherited members, then the API client field is taken from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveAllContentService_MembersInjector implements MembersInjector<ArchiveAllContentService> {
  public final MembersInjector<BaseService<ArchiveItems, ArchiveRequest>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveAllContentService_MembersInjector(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveAllContentService instance) {
    // A null target is refused with a NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the supertype injector first keeps the inherited fields ready before the subclass
    // field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveAllContentService> create(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveAllContentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
