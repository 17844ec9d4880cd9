/*
 * Supplies NotificationActivitiesMarkSeenService objects to the dependency graph. Every get call
 * constructs a fresh service and passes it through the members injector before handing it back.
 * create is a static shortcut for the constructor.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class NotificationActivitiesMarkSeenService_Factory
    implements Factory<NotificationActivitiesMarkSeenService> {
  public final dagger.MembersInjector<NotificationActivitiesMarkSeenService> membersInjector;

  public NotificationActivitiesMarkSeenService_Factory(
      dagger.MembersInjector<NotificationActivitiesMarkSeenService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public NotificationActivitiesMarkSeenService get() {
    // A new service per call, so callers never share an instance obtained through this factory.
    NotificationActivitiesMarkSeenService service = new NotificationActivitiesMarkSeenService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<NotificationActivitiesMarkSeenService> create(
      dagger.MembersInjector<NotificationActivitiesMarkSeenService> membersInjector) {
    return new NotificationActivitiesMarkSeenService_Factory(membersInjector);
  }
}
