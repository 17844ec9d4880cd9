/*
 * Produces GetGroupRequestsService instances. get constructs a new service with its no-argument
 * constructor and then applies the members injector, so every call returns a fresh object with
 * injected fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GetGroupRequestsService_Factory implements Factory<GetGroupRequestsService> {
  public final MembersInjector<GetGroupRequestsService> membersInjector;

  public GetGroupRequestsService_Factory(MembersInjector<GetGroupRequestsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GetGroupRequestsService get() {
    GetGroupRequestsService service = new GetGroupRequestsService();
    // The service's injected fields stay unset until this returns; callers receive it only
    // afterwards.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<GetGroupRequestsService> create(
      MembersInjector<GetGroupRequestsService> membersInjector) {
    return new GetGroupRequestsService_Factory(membersInjector);
  }
}
