/*
 * Injects a PostDatabase. The injector for ModelDatabase<Post, List<Post>> runs first for the
 * inherited state, and then discipleApi is set from its provider. The factory applies this to each
 * database it builds.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import java.util.List;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Post;

import javax.inject.Provider;

public final class PostDatabase_MembersInjector implements MembersInjector<PostDatabase> {
  public final MembersInjector<ModelDatabase<Post, List<Post>>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public PostDatabase_MembersInjector(MembersInjector<ModelDatabase<Post, List<Post>>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PostDatabase instance) {
    // Rejects a null target with a descriptive NullPointerException before any step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs before the subclass field is assigned.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each injection, so whether databases share an API object depends on
    // its scope.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PostDatabase> create(MembersInjector<ModelDatabase<Post, List<Post>>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PostDatabase_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
