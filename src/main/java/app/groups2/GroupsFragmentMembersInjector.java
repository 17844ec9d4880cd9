package app.groups2;

import uk.co.valroro.api.service.GroupSearchService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.domain.groups.GroupsFragment;

import app.comment.ui.BaseFragment2;
import app.groups.GroupsRepository;
import app.helpers.ResourceStrings;

/**
 * Fills the five injected fields of a GroupsFragment, base-class fields first.
 */
public final class GroupsFragmentMembersInjector
    implements j.a<GroupsFragment> {
  public final j.a<BaseFragment2> baseInjector;

  public final n.a.a<GroupsRepository> dataProvider;

  public final n.a.a<GroupSearchService> groupSearchProvider;

  public final n.a.a<ResourceStrings> sessionProvider;

  public final n.a.a<StartupService> startupServiceProvider;

  public GroupsFragmentMembersInjector(
      j.a<BaseFragment2> baseInjector,
      n.a.a<GroupsRepository> dataProvider,
      n.a.a<GroupSearchService> groupSearchProvider,
      n.a.a<ResourceStrings> sessionProvider,
      n.a.a<StartupService> startupServiceProvider) {
    this.baseInjector = baseInjector;
    this.dataProvider = dataProvider;
    this.groupSearchProvider = groupSearchProvider;
    this.sessionProvider = sessionProvider;
    this.startupServiceProvider = startupServiceProvider;
  }

  @Override
  public void injectMembers(GroupsFragment instance) {
    // Null targets fail fast with a NullPointerException before the base injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection must come first; the assignments below only touch fields declared on
    // GroupsFragment.
    baseInjector.injectMembers(instance);
    instance.groupsRepository = dataProvider.get();
    instance.groupSearchService = groupSearchProvider.get();
    // The provider held as sessionProvider supplies ResourceStrings, and its value lands in
    // stringProvider; field names here do not match types.
    instance.stringProvider = sessionProvider.get();
    instance.startupService = startupServiceProvider.get();
  }

  /**
   * Argument order must match the constructor exactly, since several parameters share the provider
   * type shape.
   */
  public static j.a<GroupsFragment> create(
      j.a<BaseFragment2> baseInjector,
      n.a.a<GroupsRepository> dataProvider,
      n.a.a<GroupSearchService> groupSearchProvider,
      n.a.a<ResourceStrings> sessionProvider,
      n.a.a<StartupService> startupServiceProvider) {
    return new GroupsFragmentMembersInjector(baseInjector, dataProvider, groupSearchProvider, sessionProvider, startupServiceProvider);
  }
}
