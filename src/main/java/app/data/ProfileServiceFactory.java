/*
 * Supplies an EventsRepository by passing an EventService from the provider to the module's
 * createEventsRepository on each get().
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.events.api.EventService;

import app.events.members.repository.EventsRepository;

import uk.co.valroro.application.ApiModule;

public final class ProfileServiceFactory implements Factory<EventsRepository> {
    public final ApiModule module;
    /**
     * Requested once per get() call and never held between calls.
     */
    public final Provider<EventService> provider;

    public ProfileServiceFactory(ApiModule module, Provider<EventService> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static Factory<EventsRepository> create(ApiModule module, Provider<EventService> provider) {
        return new ProfileServiceFactory(module, provider);
    }

    @Override
    public EventsRepository get() {
        EventsRepository eventsRepository = this.module.createEventsRepository(this.provider.get());
        if (eventsRepository != null) {
            return eventsRepository;
        }
        // Thrown only when the module returns null, so a repository is always returned otherwise.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
