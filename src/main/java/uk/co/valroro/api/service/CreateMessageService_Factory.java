/*
 * Produces CreateMessageService instances. Each call to get constructs a new service with its
 * no-argument constructor, then runs the members injector on it, so every result is a separate,
 * field-injected object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateMessageService_Factory implements Factory<CreateMessageService> {
  public final MembersInjector<CreateMessageService> membersInjector;

  public CreateMessageService_Factory(MembersInjector<CreateMessageService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateMessageService get() {
    CreateMessageService service = new CreateMessageService();
    // The injected fields stay null until this call returns, so the service must not be used
    // before this point.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<CreateMessageService> create(
      MembersInjector<CreateMessageService> membersInjector) {
    return new CreateMessageService_Factory(membersInjector);
  }
}
