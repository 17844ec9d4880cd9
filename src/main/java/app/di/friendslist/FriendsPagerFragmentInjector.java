/*
 * Sets the injectable fields of a FriendsPagerFragment. The BasePagerFragment injector runs first
 * on the same instance, and then three providers each supply one field. The providers sit in
 * public final fields, set once by the constructor or by create.
 */
package app.di.friendslist;

import app.repository.friendaccount.FriendAccountRepository;
import app.friendrequests.FriendService;
import app.friends.FriendsRepository;
import app.comment.ui.BasePagerFragment;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment;

public final class FriendsPagerFragmentInjector implements MembersInjector<FriendsPagerFragment> {
  public final MembersInjector<BasePagerFragment> baseInjector;
  public final Provider<FriendAccountRepository> friendsProvider;
  public final Provider<FriendsRepository> pagerProvider;
  public final Provider<FriendService> interactorProvider;

  public FriendsPagerFragmentInjector(MembersInjector<BasePagerFragment> baseInjector, Provider<FriendAccountRepository> friendsProvider, Provider<FriendsRepository> pagerProvider, Provider<FriendService> interactorProvider) {
    this.baseInjector = baseInjector;
    this.friendsProvider = friendsProvider;
    this.pagerProvider = pagerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(FriendsPagerFragment instance) {
    // The null check comes before the base injector call, so a null fragment fails with
    // NullPointerException and no provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // friendsProvider feeds friendAccountRepository, pagerProvider feeds solmeRiaRepository and
    // interactorProvider feeds friendRequestsRepository; each get runs once per call.
    instance.friendAccountRepository = friendsProvider.get();
    instance.solmeRiaRepository = pagerProvider.get();
    instance.friendRequestsRepository = interactorProvider.get();
  }

  /**
   * Takes the same arguments in the same order as the constructor, which it calls directly.
   */
  public static MembersInjector<FriendsPagerFragment> create(MembersInjector<BasePagerFragment> baseInjector, Provider<FriendAccountRepository> friendsProvider, Provider<FriendsRepository> pagerProvider, Provider<FriendService> interactorProvider) {
    return new FriendsPagerFragmentInjector(baseInjector, friendsProvider, pagerProvider, interactorProvider);
  }
}
