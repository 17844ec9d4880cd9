/*
 * Supplies MessagesService instances for Dagger. get constructs one and runs the stored members
 * injector on it before returning it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link MessagesService}.
 */
public final class MessagesService_Factory implements Factory<MessagesService> {

    public final MembersInjector<MessagesService> membersInjector;

    public MessagesService_Factory(MembersInjector<MessagesService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public MessagesService get() {
        // Each call returns a new instance, so its conversation id starts null and its map of
        // marked message ids starts empty.
        MessagesService instance = new MessagesService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<MessagesService> create(
            MembersInjector<MessagesService> membersInjector) {
        return new MessagesService_Factory(membersInjector);
    }
}
