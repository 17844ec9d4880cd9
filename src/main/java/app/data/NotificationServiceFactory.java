/*
 * Produces a FriendAccountRepository by giving the module a FriendAccountService that is resolved
 * from the provider when get() runs.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.friendaccount.api.FriendAccountService;

import app.repository.friendaccount.FriendAccountRepository;

import uk.co.valroro.application.ApiModule;

public final class NotificationServiceFactory implements Factory<FriendAccountRepository> {
    public final ApiModule module;
    /**
     * The source of the FriendAccountService. One service request is made for every repository
     * request.
     */
    public final Provider<FriendAccountService> provider;

    public NotificationServiceFactory(ApiModule module, Provider<FriendAccountService> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static Factory<FriendAccountRepository> create(ApiModule module, Provider<FriendAccountService> provider) {
        return new NotificationServiceFactory(module, provider);
    }

    @Override
    public FriendAccountRepository get() {
        // The repository is built from the service instance returned on this call, not from one
        // kept earlier.
        FriendAccountRepository friendAccountRepository = this.module.createFriendAccountRepository(this.provider.get());
        if (friendAccountRepository != null) {
            return friendAccountRepository;
        }
        // A null repository is not passed on; the caller gets this exception instead.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
