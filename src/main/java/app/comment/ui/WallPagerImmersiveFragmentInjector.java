/*
 * Injects WallPagerImmersiveFragment. The parent injector, typed for BaseFragment2, fills the
 * inherited fields first. Then five fields are set from providers: groupService, followingService,
 * membersRequestsService, postsRepository and groupsRepository. For most pairs the provider and
 * field names differ, so injectMembers is the place to check which type goes where. create is a
 * static factory with the constructor's arguments.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.GetGroupRequestsService;
import uk.co.valroro.api.service.GroupService;
import uk.co.valroro.api.service.HashtagFollowingService;
import uk.co.valroro.fragment.WallPagerImmersiveFragment;

import app.groups.GroupsRepository;
import app.posts.repository.PostService;

public final class WallPagerImmersiveFragmentInjector implements MembersInjector<WallPagerImmersiveFragment> {

    public final Provider<GroupService> groupServiceProvider;
    /**
     * Supplies HashtagFollowingService, stored in followingService.
     */
    public final Provider<HashtagFollowingService> hashtagFollowingServiceProvider;
    /**
     * Supplies GetGroupRequestsService, stored in membersRequestsService.
     */
    public final Provider<GetGroupRequestsService> groupRequestsServiceProvider;
    /**
     * Supplies PostService, stored in postsRepository.
     */
    public final Provider<PostService> postRepositoryProvider;
    /**
     * Supplies GroupsRepository, stored in groupsRepository.
     */
    public final Provider<GroupsRepository> groupPagerStateProvider;

    /**
     * Runs on the same instance first; this compiles only because WallPagerImmersiveFragment
     * extends BaseFragment2.
     */
    public final MembersInjector<BaseFragment2> parentInjector;

    /**
     * Takes the parent first, then the five providers in the order injectMembers assigns them;
     * create passes them on unchanged.
     */
    public WallPagerImmersiveFragmentInjector(MembersInjector<BaseFragment2> parentInjector,
                                              Provider<GroupService> groupServiceProvider,
                                              Provider<HashtagFollowingService> hashtagFollowingServiceProvider,
                                              Provider<GetGroupRequestsService> groupRequestsServiceProvider,
                                              Provider<PostService> postRepositoryProvider,
                                              Provider<GroupsRepository> groupPagerStateProvider) {

        this.parentInjector = parentInjector;
        this.groupServiceProvider = groupServiceProvider;
        this.hashtagFollowingServiceProvider = hashtagFollowingServiceProvider;
        this.groupRequestsServiceProvider = groupRequestsServiceProvider;
        this.postRepositoryProvider = postRepositoryProvider;
        this.groupPagerStateProvider = groupPagerStateProvider;
    }

    @Override
    public void injectMembers(WallPagerImmersiveFragment instance) {
        // A null fragment throws NullPointerException before the parent or any provider runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // Each provider is asked once per injection; whether instances are shared or fresh depends
        // on its scope.
        instance.groupService = groupServiceProvider.get();
        instance.followingService = hashtagFollowingServiceProvider.get();
        instance.membersRequestsService = groupRequestsServiceProvider.get();
        instance.postsRepository = postRepositoryProvider.get();
        instance.groupsRepository = groupPagerStateProvider.get();
    }

    public static MembersInjector<WallPagerImmersiveFragment> create(MembersInjector<BaseFragment2> parentInjector,
                                                                     Provider<GroupService> groupServiceProvider,
                                                                     Provider<HashtagFollowingService> hashtagFollowingServiceProvider,
                                                                     Provider<GetGroupRequestsService> groupRequestsServiceProvider,
                                                                     Provider<PostService> postRepositoryProvider,
                                                                     Provider<GroupsRepository> groupPagerStateProvider) {

        return new WallPagerImmersiveFragmentInjector(parentInjector, groupServiceProvider, hashtagFollowingServiceProvider, groupRequestsServiceProvider, postRepositoryProvider, groupPagerStateProvider);
    }

}
