package app.mediaplayer.ui;

import app.chat.repository.ChatRepository;

/**
 * Builds a LinkPreviewPresenter from the provided chat repository, then fills its injected fields.
 */
public final class LinkPreviewPresenterFactory implements j.b.a<LinkPreviewPresenter> {
    public final j.a<LinkPreviewPresenter> membersInjector;

    public final n.a.a<ChatRepository<Object>> registryProvider;

    public LinkPreviewPresenterFactory(j.a<LinkPreviewPresenter> membersInjector, n.a.a<ChatRepository<Object>> registryProvider) {
        this.membersInjector = membersInjector;
        this.registryProvider = registryProvider;
    }

    @Override
    public LinkPreviewPresenter get() {
        LinkPreviewPresenter instance = new LinkPreviewPresenter(registryProvider.get());
        // Fields are injected after the constructor, so the constructor must not use them.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static j.b.a<LinkPreviewPresenter> create(j.a<LinkPreviewPresenter> membersInjector, n.a.a<ChatRepository<Object>> registryProvider) {
        return new LinkPreviewPresenterFactory(membersInjector, registryProvider);
    }
}
