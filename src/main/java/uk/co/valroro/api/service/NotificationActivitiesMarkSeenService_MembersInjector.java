/*
 * Fills a NotificationActivitiesMarkSeenService in two stages. The injector for
 * UncachedService<Response, String> handles the inherited fields first, and then discipleApi is
 * assigned from its provider. The factory applies this to each service it builds.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

import javax.inject.Provider;

public final class NotificationActivitiesMarkSeenService_MembersInjector
    implements MembersInjector<NotificationActivitiesMarkSeenService> {
  public final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public NotificationActivitiesMarkSeenService_MembersInjector(
      MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(NotificationActivitiesMarkSeenService instance) {
    // Rejects a null target up front with a descriptive message, before either stage runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each injection, so whether one API object is shared depends on that
    // provider's scope.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<NotificationActivitiesMarkSeenService> create(
      MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new NotificationActivitiesMarkSeenService_MembersInjector(supertypeInjector,
        discipleApiProvider);
  }
}
