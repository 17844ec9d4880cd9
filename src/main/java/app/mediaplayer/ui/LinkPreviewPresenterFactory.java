/*
 * Dagger factory that builds a LinkPreviewPresenter. get passes the chat repository from its
 * provider into the constructor, then runs the members injector to fill the remaining fields. A
 * new, fully injected presenter is returned on each call.
 */
package app.mediaplayer.ui;

import app.chat.repository.ChatRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LinkPreviewPresenterFactory implements Factory<LinkPreviewPresenter> {
    public final MembersInjector<LinkPreviewPresenter> membersInjector;

    public final Provider<ChatRepository<Object>> registryProvider;

    public LinkPreviewPresenterFactory(MembersInjector<LinkPreviewPresenter> membersInjector, Provider<ChatRepository<Object>> registryProvider) {
        this.membersInjector = membersInjector;
        this.registryProvider = registryProvider;
    }

    @Override
    public LinkPreviewPresenter get() {
        // Constructor injection runs before field injection, so chatRepository is already set when
        // the other fields are filled.
        LinkPreviewPresenter instance = new LinkPreviewPresenter(registryProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static wrapper that returns a new factory for the two collaborators.
     */
    public static Factory<LinkPreviewPresenter> create(MembersInjector<LinkPreviewPresenter> membersInjector, Provider<ChatRepository<Object>> registryProvider) {
        return new LinkPreviewPresenterFactory(membersInjector, registryProvider);
    }
}
