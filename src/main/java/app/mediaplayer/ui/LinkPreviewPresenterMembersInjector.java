/*
 * Fills LinkPreviewPresenter's field-injected dependencies from six providers: the link preview
 * service, uncached configuration, Android context, preview channel repository, and two loggers.
 * Each provider's get is called once per injection, and chatRepository is left to the constructor.
 * The factory runs this right after construction. bind, requestPreview and createPreviewView all
 * read these fields, so the presenter is not usable before it has been injected.
 */
package app.mediaplayer.ui;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.LinkPreviewService;

import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import repository.preview.PreviewChannelRepository;

public final class LinkPreviewPresenterMembersInjector implements MembersInjector<LinkPreviewPresenter> {

    public final Provider<LinkPreviewService> linkPreviewServiceProvider;
    public final Provider<ConfigurationServiceUncached> configurationServiceProvider;
    public final Provider<Context> contextProvider;
    public final Provider<PreviewChannelRepository> messengerProvider;
    /**
     * Despite its name, this provider supplies the Logger2 that bind hands to the broadcast
     * receiver config.
     */
    public final Provider<Logger2> previewCacheProvider;
    /**
     * Supplies the PaperTrailLogger that bind also passes into the receiver config.
     */
    public final Provider<PaperTrailLogger> previewStoreProvider;


    public LinkPreviewPresenterMembersInjector(Provider<LinkPreviewService> linkPreviewServiceProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<Context> contextProvider, Provider<PreviewChannelRepository> messengerProvider, Provider<Logger2> previewCacheProvider, Provider<PaperTrailLogger> previewStoreProvider) {
        this.linkPreviewServiceProvider = linkPreviewServiceProvider;
        this.configurationServiceProvider = configurationServiceProvider;
        this.contextProvider = contextProvider;
        this.messengerProvider = messengerProvider;
        this.previewCacheProvider = previewCacheProvider;
        this.previewStoreProvider = previewStoreProvider;
    }

    @Override
    public void injectMembers(LinkPreviewPresenter instance) {
        // Null is refused before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // requestPreview calls update on this service, and bind subscribes to its success and
        // error observables.
        instance.linkPreviewService = linkPreviewServiceProvider.get();
        // Read by the HD lookup in bind and by the channel prefix lookup in requestPreview.
        instance.configurationService = configurationServiceProvider.get();
        // Used by createPreviewView to inflate the card layout.
        instance.context = contextProvider.get();
        // The previewChannelRepository subscribes and unsubscribes the per-URL preview channel in
        // requestPreview and onPreviewData.
        instance.previewChannelRepository = messengerProvider.get();
        instance.logger = previewCacheProvider.get();
        instance.paperTrailLogger = previewStoreProvider.get();
    }

    /**
     * Static wrapper that passes the six providers to the constructor in the same order.
     */
    public static MembersInjector<LinkPreviewPresenter> create(Provider<LinkPreviewService> linkPreviewServiceProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<Context> contextProvider, Provider<PreviewChannelRepository> messengerProvider, Provider<Logger2> previewCacheProvider, Provider<PaperTrailLogger> previewStoreProvider) {
        return new LinkPreviewPresenterMembersInjector(linkPreviewServiceProvider, configurationServiceProvider, contextProvider, messengerProvider, previewCacheProvider, previewStoreProvider);
    }
}
