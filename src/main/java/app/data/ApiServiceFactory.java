/*
 * Builds a ConversationService through the ApiModule from a Retrofit drawn from the injected
 * provider. If the module yields null, it fails at once with a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import app.conversation.api.ConversationService;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

public final class ApiServiceFactory implements Factory<ConversationService> {
    public final ApiModule module;
    /**
     * Queried inside get() rather than at construction, so the Retrofit is resolved lazily, once
     * per get() call.
     */
    public final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<ConversationService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    @Override
    public ConversationService get() {
        // Each call reaches the module again with the Retrofit fetched just now, and nothing is
        // kept between calls.
        ConversationService conversationService = this.module.createConversationService(this.retrofitProvider.get());
        if (conversationService != null) {
            return conversationService;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
