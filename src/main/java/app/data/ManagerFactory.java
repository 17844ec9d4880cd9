/*
 * Supplies the repository-side ConversationService from app.conversation.repo. It calls
 * ApiModule.createConversationsRepository with five dependencies: a LiveChannelService, a Logger2,
 * the API-side ConversationService from app.conversation.api, a Converter2 of Marker and a
 * PaperTrailLogger. The two ConversationService types share a simple name, so the API one is
 * always written fully qualified here.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.chat2.LiveChannelService;
import app.conversation.repo.ConversationService;
import app.livestream.listener.Converter2;
import app.livestream.listener.Marker;

import uk.co.valroro.application.ApiModule;

import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;

public final class ManagerFactory
    implements Factory<ConversationService> {
  public final ApiModule module;
  public final Provider<LiveChannelService> storeProvider;

  public final Provider<Logger2> cacheProvider;

  /**
   * Provider of the API-layer service that the repository consumes; its type differs from the one
   * get() returns.
   */
  public final Provider<app.conversation.api.ConversationService> dataProvider;

  /**
   * A Converter2 parameterised with Marker, passed fourth.
   */
  public final Provider<Converter2<Marker>> listProvider;

  public final Provider<PaperTrailLogger> optionsProvider;

  public ManagerFactory(ApiModule module,
      Provider<LiveChannelService> storeProvider,
      Provider<Logger2> cacheProvider,
      Provider<app.conversation.api.ConversationService> dataProvider,
      Provider<Converter2<Marker>> listProvider,
      Provider<PaperTrailLogger> optionsProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.dataProvider = dataProvider;
    this.listProvider = listProvider;
    this.optionsProvider = optionsProvider;
  }

  /**
   * All five providers are resolved on each call, in the module's parameter order, before the
   * module runs. If any provider throws, no repository is built. A null result becomes a
   * NullPointerException.
   */
  @Override public ConversationService get() {
    ConversationService provided = module.createConversationsRepository(storeProvider.get(), cacheProvider.get(), dataProvider.get(),
        listProvider.get(), optionsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConversationService> create(ApiModule module,
                                              Provider<LiveChannelService> storeProvider,
                                              Provider<Logger2> cacheProvider,
                                              Provider<app.conversation.api.ConversationService> dataProvider,
                                              Provider<Converter2<Marker>> listProvider,
      Provider<PaperTrailLogger> optionsProvider) {
    return new ManagerFactory(
        module,
        storeProvider, cacheProvider, dataProvider, listProvider, optionsProvider);
  }
}
