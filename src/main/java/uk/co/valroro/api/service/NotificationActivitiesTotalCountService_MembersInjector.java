/*
 * Fills a NotificationActivitiesTotalCountService. It first delegates to the injector for
 * UncachedService<NotificationActivitiesTotalCountResponse, Void> for the inherited fields, and
 * then sets discipleApi from its provider. The factory calls this on each new service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;

import javax.inject.Provider;

public final class NotificationActivitiesTotalCountService_MembersInjector
    implements MembersInjector<NotificationActivitiesTotalCountService> {
  public final MembersInjector<UncachedService<NotificationActivitiesTotalCountResponse, Void>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public NotificationActivitiesTotalCountService_MembersInjector(
      MembersInjector<UncachedService<NotificationActivitiesTotalCountResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(NotificationActivitiesTotalCountService instance) {
    // Guards against a null target with a descriptive NullPointerException, before either
    // injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited state is injected before the subclass field, keeping superclass-first order.
    supertypeInjector.injectMembers(instance);
    // The provider is queried per injection, so whether instances share an API object is decided
    // by its scope.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<NotificationActivitiesTotalCountService> create(
      MembersInjector<UncachedService<NotificationActivitiesTotalCountResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new NotificationActivitiesTotalCountService_MembersInjector(supertypeInjector,
        discipleApiProvider);
  }
}
