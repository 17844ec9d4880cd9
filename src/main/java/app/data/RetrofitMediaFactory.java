/*
 * Supplies a FriendAccountService that the module builds from the Retrofit the provider returns,
 * with a new module call on every get().
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import app.friendaccount.api.FriendAccountService;

import uk.co.valroro.application.ApiModule;

public final class RetrofitMediaFactory implements Factory<FriendAccountService> {
    public final ApiModule module;
    public final Provider<Retrofit> retrofitProvider;

    public RetrofitMediaFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<FriendAccountService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new RetrofitMediaFactory(module, retrofitProvider);
    }

    @Override
    public FriendAccountService get() {
        // Retrofit is resolved here, when a service is requested, not when the factory is
        // constructed.
        FriendAccountService friendAccountService = this.module.createFriendAccountService(this.retrofitProvider.get());
        if (friendAccountService != null) {
            return friendAccountService;
        }
        // A null service from createFriendAccountService is refused with this exception, so get()
        // never returns null.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
