/*
 * Provides MagicSessionsService objects to Dagger. get builds each one with the no-argument
 * constructor and runs the stored members injector on it, so context and discipleApi are set
 * before the caller uses doWork.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link MagicSessionsService}.
 */
public final class MagicSessionsService_Factory implements Factory<MagicSessionsService> {

    public final MembersInjector<MagicSessionsService> membersInjector;

    public MagicSessionsService_Factory(MembersInjector<MagicSessionsService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MagicSessionsService get() {
        // Instances are never cached; each get returns a new one.
        MagicSessionsService instance = new MagicSessionsService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MagicSessionsService> create(
            MembersInjector<MagicSessionsService> membersInjector) {
        return new MagicSessionsService_Factory(membersInjector);
    }
}
