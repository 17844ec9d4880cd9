/*
 * Injects a NotificationActivitiesService. The injector for
 * UncachedService<NotificationActivityResponse, Void> fills the inherited fields first, and then
 * discipleApi is taken from its provider. The factory runs this for every service it constructs.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.NotificationActivityResponse;

import javax.inject.Provider;

public final class NotificationActivitiesService_MembersInjector
    implements MembersInjector<NotificationActivitiesService> {
  public final MembersInjector<UncachedService<NotificationActivityResponse, Void>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public NotificationActivitiesService_MembersInjector(
      MembersInjector<UncachedService<NotificationActivityResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(NotificationActivitiesService instance) {
    // A null target fails immediately with a descriptive NullPointerException, before any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, so the subclass assignment runs last.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again; how many API objects exist depends on the provider's
    // scope.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<NotificationActivitiesService> create(
      MembersInjector<UncachedService<NotificationActivityResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new NotificationActivitiesService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
