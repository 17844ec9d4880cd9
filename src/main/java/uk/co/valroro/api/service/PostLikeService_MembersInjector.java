/*
 * Fills a PostLikeService. The injector for UncachedService<GetLikesResponse, GetLikesRequest>
 * handles the inherited fields first, and then discipleApi is assigned from its provider. The
 * factory calls this on every service it constructs.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetLikesRequest;
import uk.co.valroro.api.response.GetLikesResponse;

import javax.inject.Provider;

public final class PostLikeService_MembersInjector implements MembersInjector<PostLikeService> {
  public final MembersInjector<UncachedService<GetLikesResponse, GetLikesRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public PostLikeService_MembersInjector(
      MembersInjector<UncachedService<GetLikesResponse, GetLikesRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PostLikeService instance) {
    // A null target fails fast with a descriptive NullPointerException, before any field is
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first, and the subclass field follows.
    supertypeInjector.injectMembers(instance);
    // A fresh provider call per injection, so sharing of the API object is governed by the
    // provider's scope.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PostLikeService> create(
      MembersInjector<UncachedService<GetLikesResponse, GetLikesRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PostLikeService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
