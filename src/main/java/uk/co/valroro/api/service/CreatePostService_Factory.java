/*
 * Produces CreatePostService instances. get constructs a fresh service and runs the members
 * injector on it before returning, so each call yields a new object with its fields filled.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreatePostService_Factory implements Factory<CreatePostService> {
  public final MembersInjector<CreatePostService> membersInjector;

  public CreatePostService_Factory(MembersInjector<CreatePostService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreatePostService get() {
    CreatePostService service = new CreatePostService();
    // Until this returns, discipleApi and localDataStorage are null on the new service.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreatePostService> create(
      MembersInjector<CreatePostService> membersInjector) {
    return new CreatePostService_Factory(membersInjector);
  }
}
