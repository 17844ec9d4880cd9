/*
 * Fills the injectable fields of a FriendAccountFragment. injectMembers first passes the instance
 * to the BasePostWallFragment injector so the inherited fields are set, then takes one value from
 * each of four providers and stores it in the fragment's own fields. The base injector and the
 * providers are set once, through the constructor or the static create factory, and are never
 * replaced, so one injector can serve many fragments.
 */
package app.di.friendaccount;

import app.repository.friendaccount.FriendAccountRepository;
import app.friendrequests.FriendService;
import app.posts.repository.PostService;
import app.di.wall.BasePostWallFragment;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.domain.friend.FriendAccountFragment;

public final class FriendAccountFragmentInjector implements MembersInjector<FriendAccountFragment> {
  public final MembersInjector<BasePostWallFragment> baseInjector;
  public final Provider<PostService> modelProvider;
  public final Provider<FriendAccountRepository> interactorProvider;
  public final Provider<FriendService> routerProvider;
  public final Provider<CreateConversationService> createConversationServiceProvider;

  public FriendAccountFragmentInjector(MembersInjector<BasePostWallFragment> baseInjector, Provider<PostService> modelProvider, Provider<FriendAccountRepository> interactorProvider, Provider<FriendService> routerProvider, Provider<CreateConversationService> createConversationServiceProvider) {
    this.baseInjector = baseInjector;
    this.modelProvider = modelProvider;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
    this.createConversationServiceProvider = createConversationServiceProvider;
  }

  @Override
  public void injectMembers(FriendAccountFragment instance) {
    // A null fragment is rejected before the base injector or any provider is called, so nothing
    // is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, and then the four fields declared on FriendAccountFragment.
    baseInjector.injectMembers(instance);
    // Each get runs once per injectMembers call, and the fragment keeps whatever comes back:
    // modelProvider feeds postsRepository, interactorProvider feeds friendAccountRepository and
    // routerProvider feeds friendRequestRepository.
    instance.postsRepository = modelProvider.get();
    instance.friendAccountRepository = interactorProvider.get();
    instance.friendRequestRepository = routerProvider.get();
    instance.createConversationService = createConversationServiceProvider.get();
  }

  /**
   * Calls the constructor with the same five arguments in the same order and does nothing else.
   */
  public static MembersInjector<FriendAccountFragment> create(MembersInjector<BasePostWallFragment> baseInjector, Provider<PostService> modelProvider, Provider<FriendAccountRepository> interactorProvider, Provider<FriendService> routerProvider, Provider<CreateConversationService> createConversationServiceProvider) {
    return new FriendAccountFragmentInjector(baseInjector, modelProvider, interactorProvider, routerProvider, createConversationServiceProvider);
  }
}
