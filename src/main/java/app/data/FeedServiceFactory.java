/*
 * Produces a GroupsRepository by handing a GroupsService to the module's createGroupsRepository.
 * The GroupsService is fetched from the provider on each get().
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.groups.api.GroupsService;

import app.groups.GroupsRepository;

import uk.co.valroro.application.ApiModule;

public final class FeedServiceFactory implements Factory<GroupsRepository> {
    public final ApiModule module;
    /**
     * Stored unresolved, so a GroupsService is requested only when a repository is requested.
     */
    public final Provider<GroupsService> provider;

    public FeedServiceFactory(ApiModule module, Provider<GroupsService> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static Factory<GroupsRepository> create(ApiModule module, Provider<GroupsService> provider) {
        return new FeedServiceFactory(module, provider);
    }

    @Override
    public GroupsRepository get() {
        GroupsRepository groupsRepository = this.module.createGroupsRepository(this.provider.get());
        if (groupsRepository != null) {
            return groupsRepository;
        }
        // The module must not return null. If it does, this exception is raised in place of a
        // value.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
