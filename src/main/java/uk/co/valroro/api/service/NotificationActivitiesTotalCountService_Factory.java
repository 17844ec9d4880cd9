/*
 * Supplies NotificationActivitiesTotalCountService objects. get creates a new service and runs the
 * members injector on it before returning it, and the static create method wraps a given injector
 * in this factory.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class NotificationActivitiesTotalCountService_Factory
    implements Factory<NotificationActivitiesTotalCountService> {
  public final dagger.MembersInjector<NotificationActivitiesTotalCountService> membersInjector;

  public NotificationActivitiesTotalCountService_Factory(
      dagger.MembersInjector<NotificationActivitiesTotalCountService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public NotificationActivitiesTotalCountService get() {
    // Built fresh on every call; the factory keeps no reference to the services it returns.
    NotificationActivitiesTotalCountService service = new NotificationActivitiesTotalCountService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<NotificationActivitiesTotalCountService> create(
      dagger.MembersInjector<NotificationActivitiesTotalCountService> membersInjector) {
    return new NotificationActivitiesTotalCountService_Factory(membersInjector);
  }
}
