/*
 * Completes a DeleteLikeService after construction. The UncachedService<Post, LikeParams> part is
 * injected first through a delegated injector. Then discipleApi and postDatabase are set from
 * their providers. The static create method bundles these three dependencies, and
 * DeleteLikeService_Factory uses the resulting injector.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.model.Post;

public final class DeleteLikeService_MembersInjector
    implements MembersInjector<DeleteLikeService> {
  public final MembersInjector<UncachedService<Post, LikeParams>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<PostDatabase> postDatabaseProvider;

  public DeleteLikeService_MembersInjector(
      MembersInjector<UncachedService<Post, LikeParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.postDatabaseProvider = postDatabaseProvider;
  }

  @Override
  public void injectMembers(DeleteLikeService instance) {
    // Fails fast on a null target, before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first so base state exists before the API and database are
    // attached.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // Each injection asks the provider afresh; whether instances are shared across services
    // depends on how the provider is bound.
    instance.postDatabase = postDatabaseProvider.get();
  }

  public static MembersInjector<DeleteLikeService> create(
      MembersInjector<UncachedService<Post, LikeParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    return new DeleteLikeService_MembersInjector(
        supertypeInjector, discipleApiProvider, postDatabaseProvider);
  }
}
