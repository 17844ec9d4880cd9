/*
 * Fills the dependency fields of a MembersFragment. The BaseFragment2 injector handles the
 * inherited fields first. Then the GroupService2 and FriendService providers are each asked for
 * one value, and that value is stored on the fragment. The static create method and the
 * constructor build the same injector from the same three arguments.
 */
package app.di.members;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.domain.members.MembersFragment;

import app.comment.ui.BaseFragment2;
import app.friendrequests.FriendService;
import app.members.repository.GroupService2;

public final class MembersFragmentInjector implements MembersInjector<MembersFragment> {

  public final MembersInjector<BaseFragment2> parentInjector;
  public final Provider<GroupService2> membersRepositoryProvider;
  public final Provider<FriendService> friendServiceProvider;

  public MembersFragmentInjector(
      final MembersInjector<BaseFragment2> parentInjector,
      final Provider<GroupService2> membersRepositoryProvider,
      final Provider<FriendService> friendServiceProvider
  ) {
    this.parentInjector = parentInjector;
    this.membersRepositoryProvider = membersRepositoryProvider;
    this.friendServiceProvider = friendServiceProvider;
  }

  @Override
  public void injectMembers(final MembersFragment membersFragment) {
    // A null target fails here, before the parent injector or either provider is touched, so
    // nothing is left half-injected.
    if (membersFragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // The parent runs first, so the two subclass fields below are always the last ones written.
    parentInjector.injectMembers(membersFragment);
    membersFragment.membersRepository = membersRepositoryProvider.get();
    membersFragment.friendsRepository = friendServiceProvider.get();
  }

  public static MembersInjector<MembersFragment> create(
      final MembersInjector<BaseFragment2> parentInjector,
      final Provider<GroupService2> membersRepositoryProvider,
      final Provider<FriendService> friendServiceProvider
  ) {
    return new MembersFragmentInjector(
        parentInjector, membersRepositoryProvider, friendServiceProvider);
  }
}
