/*
 * Produces NotificationActivitiesService objects: get constructs a new service, injects its fields
 * through the stored members injector, and returns it. create builds this factory from a given
 * injector.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class NotificationActivitiesService_Factory
    implements Factory<NotificationActivitiesService> {
  public final dagger.MembersInjector<NotificationActivitiesService> membersInjector;

  public NotificationActivitiesService_Factory(
      dagger.MembersInjector<NotificationActivitiesService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public NotificationActivitiesService get() {
    // No caching here; two calls give two separate services.
    NotificationActivitiesService service = new NotificationActivitiesService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<NotificationActivitiesService> create(
      dagger.MembersInjector<NotificationActivitiesService> membersInjector) {
    return new NotificationActivitiesService_Factory(membersInjector);
  }
}
