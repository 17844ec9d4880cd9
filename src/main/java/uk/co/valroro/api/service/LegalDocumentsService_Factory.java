/*
 * Builds LegalDocumentsService instances for Dagger. Each one comes from the no-argument
 * constructor and is handed to the stored members injector, so callers receive it with its fields
 * already set.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link LegalDocumentsService}.
 */
public final class LegalDocumentsService_Factory implements Factory<LegalDocumentsService> {

    public final MembersInjector<LegalDocumentsService> membersInjector;

    public LegalDocumentsService_Factory(MembersInjector<LegalDocumentsService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LegalDocumentsService get() {
        // Each get call makes a fresh instance; nothing is cached here.
        LegalDocumentsService instance = new LegalDocumentsService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LegalDocumentsService> create(
            MembersInjector<LegalDocumentsService> membersInjector) {
        return new LegalDocumentsService_Factory(membersInjector);
    }
}
