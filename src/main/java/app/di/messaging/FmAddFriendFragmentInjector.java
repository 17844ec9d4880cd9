/*
 * Injects an FmAddFriendFragment. The WallFragment2 injector fills the inherited fields first, and
 * then three service providers each supply one of the fragment's own fields. The injector holds
 * its dependencies in public final fields set once at construction, either directly or through
 * create.
 */
package app.di.messaging;

import app.comment.ui.WallFragment2;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.SearchPeopleService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.domain.friendsandmessages.FmAddFriendFragment;

public final class FmAddFriendFragmentInjector implements MembersInjector<FmAddFriendFragment> {
  public final MembersInjector<WallFragment2> baseInjector;
  public final Provider<SearchPeopleService> searchPeopleProvider;
  public final Provider<CreateConversationService> createConversationServiceProvider;
  public final Provider<SendFriendRequestService> sendFriendRequestProvider;

  public FmAddFriendFragmentInjector(MembersInjector<WallFragment2> baseInjector, Provider<SearchPeopleService> searchPeopleProvider, Provider<CreateConversationService> createConversationServiceProvider, Provider<SendFriendRequestService> sendFriendRequestProvider) {
    this.baseInjector = baseInjector;
    this.searchPeopleProvider = searchPeopleProvider;
    this.createConversationServiceProvider = createConversationServiceProvider;
    this.sendFriendRequestProvider = sendFriendRequestProvider;
  }

  @Override
  public void injectMembers(FmAddFriendFragment instance) {
    // A null fragment throws NullPointerException here, before any base or provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs on the same instance first, so the inherited fields are set before
    // the service fields.
    baseInjector.injectMembers(instance);
    // searchPeopleProvider feeds searchPeopleService, createConversationServiceProvider feeds
    // createConversationService and sendFriendRequestProvider feeds sendFriendRequestService, with
    // one get each per call.
    instance.searchPeopleService = searchPeopleProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
    instance.sendFriendRequestService = sendFriendRequestProvider.get();
  }

  /**
   * Forwards its four arguments, unchanged and in order, to the constructor.
   */
  public static MembersInjector<FmAddFriendFragment> create(MembersInjector<WallFragment2> baseInjector, Provider<SearchPeopleService> searchPeopleProvider, Provider<CreateConversationService> createConversationServiceProvider, Provider<SendFriendRequestService> sendFriendRequestProvider) {
    return new FmAddFriendFragmentInjector(baseInjector, searchPeopleProvider, createConversationServiceProvider, sendFriendRequestProvider);
  }
}
