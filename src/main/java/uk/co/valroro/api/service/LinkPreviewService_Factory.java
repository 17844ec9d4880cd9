/*
 * Creates LinkPreviewService objects for Dagger. get constructs one with the no-argument
 * constructor and runs the stored members injector on it before returning, so discipleApi is
 * filled when the caller receives it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link LinkPreviewService}.
 */
public final class LinkPreviewService_Factory implements Factory<LinkPreviewService> {

    public final MembersInjector<LinkPreviewService> membersInjector;

    public LinkPreviewService_Factory(MembersInjector<LinkPreviewService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LinkPreviewService get() {
        // A new instance is made on every call.
        LinkPreviewService instance = new LinkPreviewService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LinkPreviewService> create(
            MembersInjector<LinkPreviewService> membersInjector) {
        return new LinkPreviewService_Factory(membersInjector);
    }
}
