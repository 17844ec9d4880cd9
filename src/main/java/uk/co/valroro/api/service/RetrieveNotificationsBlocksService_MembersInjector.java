/*
 * Fills a RetrieveNotificationsBlocksService after construction. injectMembers throws
 * NullPointerException for a null target. Otherwise it hands the instance to the injector for its
 * UncachedService<NotificationBlocksResponse, Void> supertype, then sets discipleApi from the
 * provider. The constructor and create only store those two inputs.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.NotificationBlocksResponse;

public final class RetrieveNotificationsBlocksService_MembersInjector implements MembersInjector<RetrieveNotificationsBlocksService> {
  public final MembersInjector<UncachedService<NotificationBlocksResponse, Void>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  
  public RetrieveNotificationsBlocksService_MembersInjector(
      MembersInjector<UncachedService<NotificationBlocksResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RetrieveNotificationsBlocksService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This is set after the supertype step; doWork calls through this field, so it must be in
    // place before the service runs.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RetrieveNotificationsBlocksService> create(
      MembersInjector<UncachedService<NotificationBlocksResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new RetrieveNotificationsBlocksService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
