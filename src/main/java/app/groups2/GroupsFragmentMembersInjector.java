/*
 * Supplies a GroupsFragment with its groups repository, group search service, resource strings and
 * startup service once the fragment exists. The constructor or create stores a BaseFragment2
 * injector and four providers; injectMembers runs the base injector and then copies one value from
 * each provider into the fragment.
 */
package app.groups2;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.GroupSearchService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.domain.groups.GroupsFragment;

import app.comment.ui.BaseFragment2;
import app.groups.GroupsRepository;
import app.helpers.ResourceStrings;

public final class GroupsFragmentMembersInjector
    implements MembersInjector<GroupsFragment> {
  public final MembersInjector<BaseFragment2> baseInjector;

  public final Provider<GroupsRepository> dataProvider;

  public final Provider<GroupSearchService> groupSearchProvider;

  /**
   * Provides the ResourceStrings value that ends up in the fragment's stringProvider field.
   */
  public final Provider<ResourceStrings> sessionProvider;

  public final Provider<StartupService> startupServiceProvider;

  public GroupsFragmentMembersInjector(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<GroupsRepository> dataProvider,
      Provider<GroupSearchService> groupSearchProvider,
      Provider<ResourceStrings> sessionProvider,
      Provider<StartupService> startupServiceProvider) {
    this.baseInjector = baseInjector;
    this.dataProvider = dataProvider;
    this.groupSearchProvider = groupSearchProvider;
    this.sessionProvider = sessionProvider;
    this.startupServiceProvider = startupServiceProvider;
  }

  @Override
  public void injectMembers(GroupsFragment instance) {
    // Null input is refused before the base injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseFragment2 members are filled before the four fields below, so superclass state
    // exists first.
    baseInjector.injectMembers(instance);
    instance.groupsRepository = dataProvider.get();
    instance.groupSearchService = groupSearchProvider.get();
    instance.stringProvider = sessionProvider.get();
    instance.startupService = startupServiceProvider.get();
  }

  /**
   * Same as calling the constructor, with the same argument order.
   */
  public static MembersInjector<GroupsFragment> create(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<GroupsRepository> dataProvider,
      Provider<GroupSearchService> groupSearchProvider,
      Provider<ResourceStrings> sessionProvider,
      Provider<StartupService> startupServiceProvider) {
    return new GroupsFragmentMembersInjector(baseInjector, dataProvider, groupSearchProvider, sessionProvider, startupServiceProvider);
  }
}
