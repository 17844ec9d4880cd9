/*
 * Fills a SendFriendRequestService in two stages. First, the supertype injector for
 * UncachedService<SendFriendRequestResponse, SendFriendRequestParams> runs; then discipleApi and
 * context are assigned from their providers. Injection into a null reference fails fast with a
 * NullPointerException.
 */
package uk.co.valroro.api.service;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.api.response.SendFriendRequestResponse;

public final class SendFriendRequestService_MembersInjector implements MembersInjector<SendFriendRequestService> {
  public final MembersInjector<UncachedService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<Context> contextProvider;

  public SendFriendRequestService_MembersInjector(MembersInjector<UncachedService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Context> contextProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(SendFriendRequestService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields must be injected before the subclass fields, so this call comes first.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // The provider is asked again on each injection, so the Context received depends on how the
    // graph binds Context.
    instance.context = contextProvider.get();
  }

  /**
   * Static creation method that combines the supertype injector and the two providers into a new
   * injector.
   */
  public static MembersInjector<SendFriendRequestService> create(MembersInjector<UncachedService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Context> contextProvider) {    return new SendFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider);  }
}
