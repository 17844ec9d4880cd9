/*
 * Injects a CreateLikeService for Dagger. injectMembers sends the instance to the
 * UncachedService<Post, LikeParams> supertype injector first, then sets discipleApi and
 * postDatabase from their providers, which are asked on every call. The static create method only
 * wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.model.Post;

public final class CreateLikeService_MembersInjector
    implements MembersInjector<CreateLikeService> {
  /**
   * Sets the fields declared on UncachedService; only the two subclass fields are set here
   * directly.
   */
  public final MembersInjector<UncachedService<Post, LikeParams>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<PostDatabase> postDatabaseProvider;

  public CreateLikeService_MembersInjector(
      MembersInjector<UncachedService<Post, LikeParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.postDatabaseProvider = postDatabaseProvider;
  }

  @Override
  public void injectMembers(CreateLikeService instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before discipleApi and postDatabase.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.postDatabase = postDatabaseProvider.get();
  }

  public static MembersInjector<CreateLikeService> create(
      MembersInjector<UncachedService<Post, LikeParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    return new CreateLikeService_MembersInjector(
        supertypeInjector, discipleApiProvider, postDatabaseProvider);
  }
}
