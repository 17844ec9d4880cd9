/*
 * Sets the injected fields of an UpdateNotificationBlocksService in two steps: the superclass
 * injector handles the fields declared on UncachedService, and then discipleApi is taken from its
 * provider. The static create method and the constructor do the same thing; both only store the
 * two collaborators, and no injection happens until injectMembers is called.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.NotificationBlocksRequest;

public final class UpdateNotificationBlocksService_MembersInjector implements MembersInjector<UpdateNotificationBlocksService> {
  public final MembersInjector<UncachedService<Response, NotificationBlocksRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public UpdateNotificationBlocksService_MembersInjector(
      MembersInjector<UncachedService<Response, NotificationBlocksRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  public static MembersInjector<UpdateNotificationBlocksService> create(
      MembersInjector<UncachedService<Response, NotificationBlocksRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new UpdateNotificationBlocksService_MembersInjector(supertypeInjector, discipleApiProvider);
  }

  @Override
  public void injectMembers(UpdateNotificationBlocksService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field, so all inherited state is in
    // place before discipleApi is assigned; dropping this call would leave the inherited fields
    // unset.
    supertypeInjector.injectMembers(instance);
    // Each call takes a new get() from the provider, so whether services share one DiscipleApi
    // depends on how that provider is scoped.
    instance.discipleApi = discipleApiProvider.get();
  }

}
