/*
 * Creates an EmailConfirmationApi from a RestAdapter of the retrofit package, not from
 * retrofit2.Retrofit. Each get() fetches the adapter and calls the module anew.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

import uk.co.valroro.api.EmailConfirmationApi;
import uk.co.valroro.application.ApiModule;

public final class EmailConfirmationApiFactory implements Factory<EmailConfirmationApi> {
    public final ApiModule module;
    /**
     * Despite its name, this field provides a RestAdapter, and it is queried on each get() call.
     */
    public final Provider<RestAdapter> retrofitProvider;

    public EmailConfirmationApiFactory(ApiModule module, Provider<RestAdapter> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<EmailConfirmationApi> create(ApiModule module, Provider<RestAdapter> retrofitProvider) {
        return new EmailConfirmationApiFactory(module, retrofitProvider);
    }

    @Override
    public EmailConfirmationApi get() {
        // The module field is read here without this., but it is the same field.
        EmailConfirmationApi api = module.createEmailConfirmationApi(this.retrofitProvider.get());
        if (api != null) {
            return api;
        }
        // A null api is not returned; it is converted into this exception.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
