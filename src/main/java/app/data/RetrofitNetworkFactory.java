/*
 * Provides a MembersService by passing the provider's Retrofit to the module's
 * createMembersLikedService each time get() is called.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import app.members.MembersService;

import uk.co.valroro.application.ApiModule;

public final class RetrofitNetworkFactory implements Factory<MembersService> {
    public final ApiModule module;
    /**
     * Read only inside get(); constructing the factory does not touch Retrofit.
     */
    public final Provider<Retrofit> retrofitProvider;

    public RetrofitNetworkFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<MembersService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new RetrofitNetworkFactory(module, retrofitProvider);
    }

    @Override
    public MembersService get() {
        MembersService membersService = this.module.createMembersLikedService(this.retrofitProvider.get());
        if (membersService != null) {
            return membersService;
        }
        // The module must return a service. A null ends here in a NullPointerException.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
