/*
 * Creates MagicLinksService instances for Dagger. get calls the no-argument constructor, passes
 * the new object to the stored members injector to fill its fields, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link MagicLinksService}.
 */
public final class MagicLinksService_Factory implements Factory<MagicLinksService> {

    public final MembersInjector<MagicLinksService> membersInjector;

    public MagicLinksService_Factory(MembersInjector<MagicLinksService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MagicLinksService get() {
        // Every call produces a fresh instance.
        MagicLinksService instance = new MagicLinksService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MagicLinksService> create(
            MembersInjector<MagicLinksService> membersInjector) {
        return new MagicLinksService_Factory(membersInjector);
    }
}
