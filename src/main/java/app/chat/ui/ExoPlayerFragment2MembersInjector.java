package app.chat.ui;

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

/**
 * Fills the ten injected fields of an ExoPlayerFragment2, whose base is a plain androidx Fragment
 * rather than BaseFragment2.
 */
public final class ExoPlayerFragment2MembersInjector
    implements j.a<ExoPlayerFragment2> {
  public final j.a<Fragment> baseInjector;

  public final n.a.a<AccountService> viewModelProvider;

  public final n.a.a<Context> contextProvider;

  public final n.a.a<SubscriptionStatusManager> settingsProvider;

  public final n.a.a<ChatRepository<Object>> eventLoggerProvider;

  public final n.a.a<LiveStreamCapacitor> dataProvider;

  public final n.a.a<ConfigurationServiceUncached> configProvider;

  public final n.a.a<PaperTrailLogger> bindingProvider;

  public final n.a.a<Logger2> playerProvider;

  public final n.a.a<Converter2<Marker>> stateProvider;

  public final n.a.a<LiveStreamTracker> sessionProvider;

  public ExoPlayerFragment2MembersInjector(j.a<Fragment> baseInjector,
      n.a.a<AccountService> viewModelProvider,
      n.a.a<Context> contextProvider,
      n.a.a<SubscriptionStatusManager> settingsProvider,
      n.a.a<ChatRepository<Object>> eventLoggerProvider,
      n.a.a<LiveStreamCapacitor> dataProvider,
      n.a.a<ConfigurationServiceUncached> configProvider,
      n.a.a<PaperTrailLogger> bindingProvider,
      n.a.a<Logger2> playerProvider,
      n.a.a<Converter2<Marker>> stateProvider,
      n.a.a<LiveStreamTracker> sessionProvider) {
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
    // A null fragment throws before the base injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fragment-level injection first, then the fields declared on ExoPlayerFragment2.
    baseInjector.injectMembers(instance);
    // viewModelProvider yields an AccountService and settingsProvider a SubscriptionStatusManager;
    // names here describe neither type.
    instance.accountService = viewModelProvider.get();
    // The Context comes from the graph rather than the fragment's own host.
    instance.context = contextProvider.get();
    instance.settings = settingsProvider.get();
    instance.chatRepository = eventLoggerProvider.get();
    instance.liveStreamCapacitor = dataProvider.get();
    instance.configurationService = configProvider.get();
    // bindingProvider supplies the PaperTrailLogger and playerProvider the Logger2, so this
    // fragment holds both logger kinds in separate fields.
    instance.paperTrailLogger = bindingProvider.get();
    instance.logger = playerProvider.get();
    // stateProvider yields a Converter2<Marker> for streamState; sessionProvider yields the
    // LiveStreamTracker.
    instance.streamState = stateProvider.get();
    instance.liveStreamTracker = sessionProvider.get();
  }

  /**
   * Factory taking the same eleven arguments, in the same order, as the constructor.
   */
  public static j.a<ExoPlayerFragment2> create(j.a<Fragment> baseInjector,
      n.a.a<AccountService> viewModelProvider,
      n.a.a<Context> contextProvider,
      n.a.a<SubscriptionStatusManager> settingsProvider,
      n.a.a<ChatRepository<Object>> eventLoggerProvider,
      n.a.a<LiveStreamCapacitor> dataProvider,
      n.a.a<ConfigurationServiceUncached> configProvider,
      n.a.a<PaperTrailLogger> bindingProvider,
      n.a.a<Logger2> playerProvider,
      n.a.a<Converter2<Marker>> stateProvider,
      n.a.a<LiveStreamTracker> sessionProvider) {
    return new ExoPlayerFragment2MembersInjector(baseInjector, viewModelProvider, contextProvider, settingsProvider, eventLoggerProvider, dataProvider, configProvider, bindingProvider, playerProvider, stateProvider, sessionProvider);
  }
}
