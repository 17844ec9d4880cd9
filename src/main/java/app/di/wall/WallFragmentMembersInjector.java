/*
 * Fills a WallFragment's injectable fields: the injector for BasePostWallFragment, a type in this
 * same package, sets the supertype's fields, then six providers supply group, hashtag-following,
 * group-request and post services, a GroupsRepository and a NetworkChecker. All seven
 * collaborators are captured by the constructor, or by the create factory with the same argument
 * order, and reused for every injection.
 */
package app.di.wall;

import uk.co.valroro.api.service.GetGroupRequestsService;
import uk.co.valroro.api.service.GroupService;
import uk.co.valroro.api.service.HashtagFollowingService;
import uk.co.valroro.domain.wall.WallFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.net.NetworkChecker;
import app.posts.repository.PostService;
import app.groups.GroupsRepository;

public final class WallFragmentMembersInjector implements MembersInjector<WallFragment> {
  public final MembersInjector<BasePostWallFragment> baseInjector;
  public final Provider<GroupService> groupServiceProvider;
  public final Provider<HashtagFollowingService> hashtagServiceProvider;
  public final Provider<GetGroupRequestsService> groupRequestsProvider;
  /**
   * Supplies the PostService assigned to postService.
   */
  public final Provider<PostService> feedProvider;
  /**
   * Supplies the GroupsRepository assigned to groupsRepository.
   */
  public final Provider<GroupsRepository> postProvider;
  /**
   * Supplies the NetworkChecker assigned to networkChecker.
   */
  public final Provider<NetworkChecker> analyticsProvider;

  public WallFragmentMembersInjector(
      MembersInjector<BasePostWallFragment> baseInjector,
      Provider<GroupService> groupServiceProvider,
      Provider<HashtagFollowingService> hashtagServiceProvider,
      Provider<GetGroupRequestsService> groupRequestsProvider,
      Provider<PostService> feedProvider,
      Provider<GroupsRepository> postProvider,
      Provider<NetworkChecker> analyticsProvider) {
    this.baseInjector = baseInjector;
    this.groupServiceProvider = groupServiceProvider;
    this.hashtagServiceProvider = hashtagServiceProvider;
    this.groupRequestsProvider = groupRequestsProvider;
    this.feedProvider = feedProvider;
    this.postProvider = postProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(WallFragment instance) {
    // Null fails fast, before the base injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are set first; an exception there leaves all six of this class's
    // fields unassigned.
    baseInjector.injectMembers(instance);
    // Providers are read once each per call, in this order; one that throws stops the rest,
    // leaving earlier fields set and later ones untouched.
    instance.groupService = groupServiceProvider.get();
    instance.hashtagFollowingService = hashtagServiceProvider.get();
    instance.getGroupRequestsService = groupRequestsProvider.get();
    instance.postService = feedProvider.get();
    instance.groupsRepository = postProvider.get();
    instance.networkChecker = analyticsProvider.get();
  }

  public static MembersInjector<WallFragment> create(
      MembersInjector<BasePostWallFragment> baseInjector,
      Provider<GroupService> groupServiceProvider,
      Provider<HashtagFollowingService> hashtagServiceProvider,
      Provider<GetGroupRequestsService> groupRequestsProvider,
      Provider<PostService> feedProvider,
      Provider<GroupsRepository> postProvider,
      Provider<NetworkChecker> analyticsProvider) {
    return new WallFragmentMembersInjector(baseInjector, groupServiceProvider, hashtagServiceProvider, groupRequestsProvider, feedProvider, postProvider, analyticsProvider);
  }
}
