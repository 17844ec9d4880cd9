/*
 * Fills a constructed HashtagSearchService. Members of its UncachedService<HashtagSearchResponse,
 * String> supertype are injected first through the supertype injector, then discipleApi is set
 * from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashtagSearchResponse;

public final class HashtagSearchService_MembersInjector implements MembersInjector<HashtagSearchService> {
  public final MembersInjector<UncachedService<HashtagSearchResponse, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  /**
   * Both arguments are kept as they are and reused for every injection this object performs.
   */
  public HashtagSearchService_MembersInjector(MembersInjector<UncachedService<HashtagSearchResponse, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagSearchService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent is injected first, so inherited members are in place before the subclass field is
    // written.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<HashtagSearchService> create(MembersInjector<UncachedService<HashtagSearchResponse, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new HashtagSearchService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
