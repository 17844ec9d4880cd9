/*
 * Provides a PreviewChannelRepository, built by ApiModule.createPreviewChannelRepository from a
 * LiveChannelService and a Logger2. The same two dependency types also feed the conversation
 * repository in ManagerFactory.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.chat2.LiveChannelService;

import repository.preview.PreviewChannelRepository;

import uk.co.valroro.application.ApiModule;

import w.a.b.l.d.b.logging.Logger2;

public final class RepositoryPairFactory implements Factory<PreviewChannelRepository> {
  public final ApiModule module;
  /**
   * Supplies the LiveChannelService, passed first.
   */
  public final Provider<LiveChannelService> firstProvider;
  /**
   * Supplies the Logger2, passed second.
   */
  public final Provider<Logger2> secondProvider;

  public RepositoryPairFactory(ApiModule module,
      Provider<LiveChannelService> firstProvider,
      Provider<Logger2> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Both providers are resolved on every call before the module method runs. A null repository
   * becomes a NullPointerException.
   */
  @Override public PreviewChannelRepository get() {
    PreviewChannelRepository provided = module.createPreviewChannelRepository(firstProvider.get(), secondProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreviewChannelRepository> create(ApiModule module,
      Provider<LiveChannelService> firstProvider,
      Provider<Logger2> secondProvider) {
    return new RepositoryPairFactory(module, firstProvider, secondProvider);
  }
}
