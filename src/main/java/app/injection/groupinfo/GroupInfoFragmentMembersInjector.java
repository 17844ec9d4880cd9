/*
 * Injects a GroupInfoFragment with a GroupService2 and a GroupsRepository, after the BaseFragment2
 * injector has filled its inherited members.
 */
package app.injection.groupinfo;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.comment.ui.BaseFragment2;
import app.groups.GroupsRepository;
import app.members.repository.GroupService2;
import uk.co.valroro.domain.groupInfo.GroupInfoFragment;

public final class GroupInfoFragmentMembersInjector
    implements MembersInjector<GroupInfoFragment> {
  public final MembersInjector<BaseFragment2> baseInjector;

  /**
   * Supplies the GroupService2 written to membersRepository.
   */
  public final Provider<GroupService2> presenterProvider;

  public final Provider<GroupsRepository> dataProvider;

  public GroupInfoFragmentMembersInjector(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<GroupService2> presenterProvider,
      Provider<GroupsRepository> dataProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(GroupInfoFragment instance) {
    // Rejects null before touching either the injector or a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each provider is queried once per call; whether repeated injections share an object depends
    // on how the provider is bound.
    instance.membersRepository = presenterProvider.get();
    instance.groupsRepository = dataProvider.get();
  }

  /**
   * Static factory forwarding the base injector and both providers in constructor order.
   */
  public static MembersInjector<GroupInfoFragment> create(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<GroupService2> presenterProvider,
      Provider<GroupsRepository> dataProvider) {
    return new GroupInfoFragmentMembersInjector(baseInjector, presenterProvider, dataProvider);
  }
}
