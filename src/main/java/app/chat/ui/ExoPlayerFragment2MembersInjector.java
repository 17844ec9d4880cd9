/*
 * Injects ten dependencies into an ExoPlayerFragment2 after construction, following the Dagger
 * MembersInjector contract. The constructor or the static create factory keeps a Fragment members
 * injector and one Provider per dependency in final fields. On each injectMembers call the
 * Fragment-level injector runs first, then each provider is asked once for a value that is stored
 * in a fragment field, including an Android Context.
 */
package app.chat.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.domain.livechat.ExoPlayerFragment2;

import app.billing.SubscriptionStatusManager;
import app.livestream.listener.Converter2;
import app.livestream.listener.LiveStreamCapacitor;
import app.livestream.listener.Marker;
import app.trackers.LiveStreamTracker;
import account.repository.AccountService;
import app.chat.repository.ChatRepository;
import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;

public final class ExoPlayerFragment2MembersInjector
    implements MembersInjector<ExoPlayerFragment2> {
  /**
   * Handles members declared for the androidx Fragment; it runs before the fragment's own fields
   * so inherited state is in place when they are set.
   */
  public final MembersInjector<Fragment> baseInjector;

  public final Provider<AccountService> viewModelProvider;

  /**
   * Yields the Android Context written into the fragment's own context field; which Context that
   * is depends on the provider's binding.
   */
  public final Provider<Context> contextProvider;

  public final Provider<SubscriptionStatusManager> settingsProvider;

  public final Provider<ChatRepository<Object>> eventLoggerProvider;

  public final Provider<LiveStreamCapacitor> dataProvider;

  public final Provider<ConfigurationServiceUncached> configProvider;

  public final Provider<PaperTrailLogger> bindingProvider;

  public final Provider<Logger2> playerProvider;

  public final Provider<Converter2<Marker>> stateProvider;

  public final Provider<LiveStreamTracker> sessionProvider;

  /**
   * Only stores the arguments; no provider is queried until injectMembers runs, so building the
   * injector creates no dependency.
   */
  public ExoPlayerFragment2MembersInjector(MembersInjector<Fragment> baseInjector,
      Provider<AccountService> viewModelProvider,
      Provider<Context> contextProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<ChatRepository<Object>> eventLoggerProvider,
      Provider<LiveStreamCapacitor> dataProvider,
      Provider<ConfigurationServiceUncached> configProvider,
      Provider<PaperTrailLogger> bindingProvider,
      Provider<Logger2> playerProvider,
      Provider<Converter2<Marker>> stateProvider,
      Provider<LiveStreamTracker> sessionProvider) {
    this.baseInjector = baseInjector;
    this.viewModelProvider = viewModelProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.dataProvider = dataProvider;
    this.configProvider = configProvider;
    this.bindingProvider = bindingProvider;
    this.playerProvider = playerProvider;
    this.stateProvider = stateProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void injectMembers(ExoPlayerFragment2 instance) {
    // A null fragment is rejected before the base injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Assignments follow the constructor's parameter order; the target fields are written directly
    // from package app.chat.ui, so they must be visible outside the fragment's own package.
    instance.accountService = viewModelProvider.get();
    instance.context = contextProvider.get();
    instance.settings = settingsProvider.get();
    instance.chatRepository = eventLoggerProvider.get();
    instance.liveStreamCapacitor = dataProvider.get();
    instance.configurationService = configProvider.get();
    instance.paperTrailLogger = bindingProvider.get();
    // Two logger types are injected: PaperTrailLogger into paperTrailLogger above and Logger2 into
    // logger here.
    instance.logger = playerProvider.get();
    instance.streamState = stateProvider.get();
    instance.liveStreamTracker = sessionProvider.get();
  }

  /**
   * Equivalent to calling the constructor with the same argument order; because all provider types
   * differ, a swapped pair is a compile error.
   */
  public static MembersInjector<ExoPlayerFragment2> create(MembersInjector<Fragment> baseInjector,
      Provider<AccountService> viewModelProvider,
      Provider<Context> contextProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<ChatRepository<Object>> eventLoggerProvider,
      Provider<LiveStreamCapacitor> dataProvider,
      Provider<ConfigurationServiceUncached> configProvider,
      Provider<PaperTrailLogger> bindingProvider,
      Provider<Logger2> playerProvider,
      Provider<Converter2<Marker>> stateProvider,
      Provider<LiveStreamTracker> sessionProvider) {
    return new ExoPlayerFragment2MembersInjector(baseInjector, viewModelProvider, contextProvider, settingsProvider, eventLoggerProvider, dataProvider, configProvider, bindingProvider, playerProvider, stateProvider, sessionProvider);
  }
}
