/*
 * Chains two bindings. An EventService from its provider goes to the module, which returns the
 * GroupService2 that is handed to callers.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.events.api.EventService;

import app.members.repository.GroupService2;

import uk.co.valroro.application.ApiModule;

/**
 * Yields GroupService2 from createEventsMembersRepository, which takes an EventService.
 */
public final class CacheServiceFactory implements Factory<GroupService2> {
    /**
     * Resolved inside get(), so each GroupService2 request also makes one EventService request
     * from this provider.
     */
    public final Provider<EventService> provider;
    public final ApiModule module;

    /**
     * Declared before the constructor, but does the same as calling the constructor directly.
     */
    public static Factory<GroupService2> create(ApiModule module, Provider<EventService> provider) {
        return new CacheServiceFactory(module, provider);
    }

    public CacheServiceFactory(ApiModule module, Provider<EventService> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public GroupService2 get() {
        GroupService2 groupService = this.module.createEventsMembersRepository(this.provider.get());
        if (groupService != null) {
            return groupService;
        }
        // Thrown when the module yields null. The EventService already obtained is then dropped.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
