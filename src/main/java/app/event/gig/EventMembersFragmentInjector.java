/*
 * Injects an EventMembersFragment for Dagger. It delegates to the MembersFragment injector and
 * then sets one field of its own, membersRepository, from a GroupService2 provider.
 */
package app.event.gig;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.members.repository.GroupService2;
import uk.co.valroro.domain.events.EventMembersFragment;
import uk.co.valroro.domain.members.MembersFragment;

public final class EventMembersFragmentInjector implements MembersInjector<EventMembersFragment> {
  /**
   * Typed for MembersFragment rather than WallFragment2, so the inherited fields this fills are
   * whatever that injector sets.
   */
  public final MembersInjector<MembersFragment> baseInjector;

  public final Provider<GroupService2> membersRepositoryProvider;

  public EventMembersFragmentInjector(MembersInjector<MembersFragment> baseInjector,
      Provider<GroupService2> membersRepositoryProvider) {
    this.baseInjector = baseInjector;
    this.membersRepositoryProvider = membersRepositoryProvider;
  }

  @Override
  public void injectMembers(EventMembersFragment instance) {
    // Throwing before delegation keeps a null fragment from reaching the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The MembersFragment fields are filled before the fragment's own membersRepository.
    baseInjector.injectMembers(instance);
    instance.membersRepository = membersRepositoryProvider.get();
  }

  /**
   * Static factory that passes its two arguments to the constructor unchanged.
   */
  public static MembersInjector<EventMembersFragment> create(MembersInjector<MembersFragment> baseInjector,
      Provider<GroupService2> membersRepositoryProvider) {
    return new EventMembersFragmentInjector(baseInjector, membersRepositoryProvider);
  }
}
