/*
 * Supplies an EventService by asking the ApiModule to build one from the Retrofit that the
 * provider hands over when get() runs. The factory holds no EventService of its own, so each get()
 * fetches a Retrofit and calls the module again.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import app.events.api.EventService;

import uk.co.valroro.application.ApiModule;

public final class ApiClientFactory implements Factory<EventService> {
    public final ApiModule module;
    public final Provider<Retrofit> retrofitProvider;

    public ApiClientFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<EventService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiClientFactory(module, retrofitProvider);
    }

    @Override
    public EventService get() {
        EventService eventService = this.module.createEventsService(this.retrofitProvider.get());
        if (eventService != null) {
            return eventService;
        }
        // A null from the module is never returned to the caller; this exception replaces it.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
