/*
 * Turns a FriendRequestService from the provider into a FriendService through the module's
 * createFriendRequestsRepository. There is one delegation per get() call, and null results are
 * rejected.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.friendrequests.api.FriendRequestService;

import app.friendrequests.FriendService;

import uk.co.valroro.application.ApiModule;

public final class ContentServiceFactory implements Factory<FriendService> {
    public final ApiModule module;
    /**
     * Not read until get(), so building this factory does not need a FriendRequestService to exist
     * yet.
     */
    public final Provider<FriendRequestService> provider;

    public static Factory<FriendService> create(ApiModule module, Provider<FriendRequestService> provider) {
        return new ContentServiceFactory(module, provider);
    }

    public ContentServiceFactory(ApiModule module, Provider<FriendRequestService> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public FriendService get() {
        FriendService friendService = this.module.createFriendRequestsRepository(this.provider.get());
        if (friendService != null) {
            return friendService;
        }
        // A null repository never reaches the caller; this exception replaces it.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
