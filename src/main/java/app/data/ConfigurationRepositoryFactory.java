/*
 * Supplies the LiveStreamCapacitor, backed by the LiveStreamRepositoryImpl that
 * AppComponent.provideLiveStreamCapacitor builds from six resolved dependencies. Field names
 * differ from what they carry: networkProvider yields the Logger2 analytics tracker, cacheProvider
 * the LiveChannelService, conversionListenerProvider the Converter2 that makes
 * LiveStreamEventReceiver markers, and cacheEngineProvider the PaperTrailLogger.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;
import app.livestream.listener.Converter2;
import app.livestream.listener.LiveStreamCapacitor;
import app.livestream.listener.Marker;
import app.chat2.LiveChannelService;

public final class ConfigurationRepositoryFactory implements Factory<LiveStreamCapacitor> {
  public final AppComponent component;
  public final Provider<Logger2> networkProvider;
  public final Provider<LocalDataStorage> storeProvider;
  public final Provider<LiveChannelService> cacheProvider;
  public final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  public final Provider<Converter2<Marker>> conversionListenerProvider;
  public final Provider<PaperTrailLogger> cacheEngineProvider;

  public ConfigurationRepositoryFactory(
      AppComponent component,
      Provider<Logger2> networkProvider,
      Provider<LocalDataStorage> storeProvider,
      Provider<LiveChannelService> cacheProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<Converter2<Marker>> conversionListenerProvider,
      Provider<PaperTrailLogger> cacheEngineProvider) {
    this.component = component;
    this.networkProvider = networkProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.configurationServiceProvider = configurationServiceProvider;
    this.conversionListenerProvider = conversionListenerProvider;
    this.cacheEngineProvider = cacheEngineProvider;
  }

  @Override
  public LiveStreamCapacitor get() {
    // Dependencies are resolved in the order of the provider method's parameters. AppComponent
    // constructs the repository with new, so each get() yields a separate repository with its own
    // main-thread runner; state is shared only if the caller keeps one instance.
    LiveStreamCapacitor result =
        component.provideLiveStreamCapacitor(
            networkProvider.get(),
            storeProvider.get(),
            cacheProvider.get(),
            configurationServiceProvider.get(),
            conversionListenerProvider.get(),
            cacheEngineProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<LiveStreamCapacitor> create(
      AppComponent component,
      Provider<Logger2> networkProvider,
      Provider<LocalDataStorage> storeProvider,
      Provider<LiveChannelService> cacheProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<Converter2<Marker>> conversionListenerProvider,
      Provider<PaperTrailLogger> cacheEngineProvider) {
    return new ConfigurationRepositoryFactory(
        component,
        networkProvider,
        storeProvider,
        cacheProvider,
        configurationServiceProvider,
        conversionListenerProvider,
        cacheEngineProvider);
  }
}
