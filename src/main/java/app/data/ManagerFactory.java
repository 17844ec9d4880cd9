package app.data;

import j.b.a;

import app.chat2.LiveChannelService;
import app.conversation.repo.ConversationService;
import app.livestream.listener.Converter2;
import app.livestream.listener.Marker;

import uk.co.valroro.application.ApiModule;

import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;

/**
 * Builds the conversation service from five providers; two types share the simple name
 * ConversationService, so the api one is written with its full package.
 */
public final class ManagerFactory
    implements a<ConversationService> {
  public final ApiModule module;
  public final n.a.a<LiveChannelService> storeProvider;

  public final n.a.a<Logger2> cacheProvider;

  public final n.a.a<app.conversation.api.ConversationService> dataProvider;

  public final n.a.a<Converter2<Marker>> listProvider;

  public final n.a.a<PaperTrailLogger> optionsProvider;

  public ManagerFactory(ApiModule module,
      n.a.a<LiveChannelService> storeProvider,
      n.a.a<Logger2> cacheProvider,
      n.a.a<app.conversation.api.ConversationService> dataProvider,
      n.a.a<Converter2<Marker>> listProvider,
      n.a.a<PaperTrailLogger> optionsProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.dataProvider = dataProvider;
    this.listProvider = listProvider;
    this.optionsProvider = optionsProvider;
  }

  @Override public ConversationService get() {
    // All five providers are resolved on each call, in the order the module method takes them:
    // channel service, Logger2, api service, converter, PaperTrailLogger. Swapping two of them
    // with the same type would still compile.
    ConversationService provided = module.createFeedManager(storeProvider.get(), cacheProvider.get(), dataProvider.get(),
        listProvider.get(), optionsProvider.get());
    // A null result throws here, so consumers of this factory never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<ConversationService> create(ApiModule module,
                                              n.a.a<LiveChannelService> storeProvider,
                                              n.a.a<Logger2> cacheProvider,
                                              n.a.a<app.conversation.api.ConversationService> dataProvider,
                                              n.a.a<Converter2<Marker>> listProvider,
      n.a.a<PaperTrailLogger> optionsProvider) {
    return new ManagerFactory(
        module,
        storeProvider, cacheProvider, dataProvider, listProvider, optionsProvider);
  }
}
