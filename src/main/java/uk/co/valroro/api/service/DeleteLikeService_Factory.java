/*
 * Produces DeleteLikeService instances. get builds a new service with the no-argument constructor
 * and injects its members before returning it, so each call yields a fresh, filled object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DeleteLikeService_Factory implements Factory<DeleteLikeService> {
  public final MembersInjector<DeleteLikeService> membersInjector;

  public DeleteLikeService_Factory(MembersInjector<DeleteLikeService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public DeleteLikeService get() {
    DeleteLikeService service = new DeleteLikeService();
    // The discipleApi and postDatabase fields are null until injection completes here.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<DeleteLikeService> create(
      MembersInjector<DeleteLikeService> membersInjector) {
    return new DeleteLikeService_Factory(membersInjector);
  }
}
