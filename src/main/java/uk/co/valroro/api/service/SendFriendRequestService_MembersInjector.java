package uk.co.valroro.api.service;

import android.content.Context;

import j.a;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.api.response.SendFriendRequestResponse;

/**
 * Injects the UncachedService part first, then the API and Context fields of
 * SendFriendRequestService.
 */
public final class SendFriendRequestService_MembersInjector implements a<SendFriendRequestService> {
  public final a<UncachedService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector;
  public final n.a.a<DiscipleApi> discipleApiProvider;
  public final n.a.a<Context> contextProvider;

  public SendFriendRequestService_MembersInjector(a<UncachedService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector,
      n.a.a<DiscipleApi> discipleApiProvider, n.a.a<Context> contextProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(SendFriendRequestService instance) {  
    // A null target is rejected with an explicit NullPointerException before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-type injection runs before the subclass fields, matching the class hierarchy order.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // The Context comes from its provider at injection time, not when the injector is built.
    instance.context = contextProvider.get();
  }

  public static a<SendFriendRequestService> create(a<UncachedService<SendFriendRequestResponse, SendFriendRequestParams>> supertypeInjector,
      n.a.a<DiscipleApi> discipleApiProvider, n.a.a<Context> contextProvider) {    return new SendFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider);  }
}
