/*
 * Injects SearchHashtagFragment with four search and hashtag services. The BaseSearchFragment
 * parent runs first on the same instance. Then the group search, hashtag search, hashtag unfollow
 * and hashtag following services are set, in that order. create returns the same injector the
 * constructor would.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.GroupSearchService;
import uk.co.valroro.api.service.HashtagFollowingService;
import uk.co.valroro.api.service.HashtagSearchService;
import uk.co.valroro.api.service.HashtagUnfollowService;
import uk.co.valroro.fragment.SearchHashtagFragment;

public final class SearchHashtagFragmentInjector implements MembersInjector<SearchHashtagFragment> {

    public final Provider<GroupSearchService> groupSearchServiceProvider;
    public final Provider<HashtagSearchService> hashtagSearchServiceProvider;
    public final Provider<HashtagUnfollowService> hashtagUnfollowServiceProvider;
    public final Provider<HashtagFollowingService> hashtagFollowingServiceProvider;

    /**
     * Typed for BaseSearchFragment; that it accepts a SearchHashtagFragment shows the fragment
     * extends that class.
     */
    public final MembersInjector<BaseSearchFragment> parentInjector;

    /**
     * create shares this argument order, parent and then the four providers; each provider has a
     * distinct type, so passing them in the wrong positions does not compile.
     */
    public SearchHashtagFragmentInjector(MembersInjector<BaseSearchFragment> parentInjector,
            Provider<GroupSearchService> groupSearchServiceProvider,
            Provider<HashtagSearchService> hashtagSearchServiceProvider,
            Provider<HashtagUnfollowService> hashtagUnfollowServiceProvider,
            Provider<HashtagFollowingService> hashtagFollowingServiceProvider) {

        this.parentInjector = parentInjector;
        this.groupSearchServiceProvider = groupSearchServiceProvider;
        this.hashtagSearchServiceProvider = hashtagSearchServiceProvider;
        this.hashtagUnfollowServiceProvider = hashtagUnfollowServiceProvider;
        this.hashtagFollowingServiceProvider = hashtagFollowingServiceProvider;
    }

    @Override
    public void injectMembers(SearchHashtagFragment instance) {
        // A null fragment throws NullPointerException before the parent or any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent's fields are set before the four services, so the services are assigned last.
        parentInjector.injectMembers(instance);
        // get() is called once per field per injection; whether instances are shared or fresh
        // depends on each provider's scope.
        instance.groupSearchService = groupSearchServiceProvider.get();
        instance.hashtagSearchService = hashtagSearchServiceProvider.get();
        instance.hashtagUnfollowService = hashtagUnfollowServiceProvider.get();
        instance.hashtagFollowingService = hashtagFollowingServiceProvider.get();
    }

    public static MembersInjector<SearchHashtagFragment> create(MembersInjector<BaseSearchFragment> parentInjector,
            Provider<GroupSearchService> groupSearchServiceProvider,
            Provider<HashtagSearchService> hashtagSearchServiceProvider,
            Provider<HashtagUnfollowService> hashtagUnfollowServiceProvider,
            Provider<HashtagFollowingService> hashtagFollowingServiceProvider) {

        return new SearchHashtagFragmentInjector(parentInjector, groupSearchServiceProvider,
                hashtagSearchServiceProvider, hashtagUnfollowServiceProvider, hashtagFollowingServiceProvider);
    }
}
