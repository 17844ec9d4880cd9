/*
 * Injects a MembersLikedFragment by delegating to a MembersFragment injector and then storing one
 * GroupService2 from its provider in membersRepository.
 */
package app.di.members;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.domain.members.MembersFragment;
import uk.co.valroro.domain.members.MembersLikedFragment;

import app.members.repository.GroupService2;

public final class MembersLikedFragmentInjector
    implements MembersInjector<MembersLikedFragment> {

  public final MembersInjector<MembersFragment> parentInjector;
  public final Provider<GroupService2> sessionProvider;

  public MembersLikedFragmentInjector(
      final MembersInjector<MembersFragment> parentInjector,
      final Provider<GroupService2> sessionProvider
  ) {
    this.parentInjector = parentInjector;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void injectMembers(final MembersLikedFragment membersLikedFragment) {
    // Null is rejected before any delegation or provider call.
    if (membersLikedFragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    parentInjector.injectMembers(membersLikedFragment);
    // This runs after the parent injector, so this value is the one left in membersRepository even
    // when the parent also assigns that field, as the MembersFragment injector in this package
    // does.
    membersLikedFragment.membersRepository = sessionProvider.get();
  }

  public static MembersInjector<MembersLikedFragment> create(
      final MembersInjector<MembersFragment> parentInjector,
      final Provider<GroupService2> sessionProvider
  ) {
    return new MembersLikedFragmentInjector(parentInjector, sessionProvider);
  }
}
