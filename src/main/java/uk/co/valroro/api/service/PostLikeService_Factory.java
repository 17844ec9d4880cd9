/*
 * Produces PostLikeService objects for the dependency graph. get builds a new service and runs the
 * members injector on it before returning it, and create is a static shortcut for the constructor.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class PostLikeService_Factory implements Factory<PostLikeService> {
  public final dagger.MembersInjector<PostLikeService> membersInjector;

  public PostLikeService_Factory(dagger.MembersInjector<PostLikeService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostLikeService get() {
    // No instance is reused; each call returns a new service.
    PostLikeService service = new PostLikeService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PostLikeService> create(dagger.MembersInjector<PostLikeService> membersInjector) {
    return new PostLikeService_Factory(membersInjector);
  }
}
