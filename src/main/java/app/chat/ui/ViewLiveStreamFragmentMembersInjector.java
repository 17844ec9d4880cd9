package app.chat.ui;

import uk.co.valroro.domain.livechat.ViewLiveStreamFragment;

import app.chat.repository.ChatRepository;
import app.comment.ui.BaseFragment2;
import app.livestream.listener.Converter2;
import app.livestream.listener.LiveStreamCapacitor;
import app.livestream.listener.Marker;
import app.trackers.LiveStreamTracker;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import w.a.b.l.d.b.logging.Logger2;

/**
 * Fills the six injected fields of a ViewLiveStreamFragment after its BaseFragment2 fields.
 */
public final class ViewLiveStreamFragmentMembersInjector
    implements j.a<ViewLiveStreamFragment> {
  public final j.a<BaseFragment2> baseInjector;

  public final n.a.a<Logger2> viewModelProvider;

  public final n.a.a<LiveStreamCapacitor> stateProvider;

  public final n.a.a<ChatRepository<Object>> eventLoggerProvider;

  public final n.a.a<Converter2<Marker>> chatStateProvider;

  public final n.a.a<LiveStreamTracker> settingsProvider;

  public final n.a.a<PaperTrailLogger> analyticsProvider;

  public ViewLiveStreamFragmentMembersInjector(j.a<BaseFragment2> baseInjector,
      n.a.a<Logger2> viewModelProvider,
      n.a.a<LiveStreamCapacitor> stateProvider,
      n.a.a<ChatRepository<Object>> eventLoggerProvider,
      n.a.a<Converter2<Marker>> chatStateProvider,
      n.a.a<LiveStreamTracker> settingsProvider,
      n.a.a<PaperTrailLogger> analyticsProvider) {
    this.baseInjector = baseInjector;
    this.viewModelProvider = viewModelProvider;
    this.stateProvider = stateProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.chatStateProvider = chatStateProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ViewLiveStreamFragment instance) {
    if (instance == null) {
      // A null fragment is rejected before any provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected first so later fields build on a complete base.
    baseInjector.injectMembers(instance);
    // viewModelProvider yields a Logger2, stateProvider a LiveStreamCapacitor, chatStateProvider a
    // Converter2<Marker>, settingsProvider a LiveStreamTracker and analyticsProvider a
    // PaperTrailLogger; names do not reflect types.
    instance.appLogger = viewModelProvider.get();
    instance.liveStreamRepository3 = stateProvider.get();
    instance.chatRepository3 = eventLoggerProvider.get();
    instance.broadcastFactory = chatStateProvider.get();
    instance.liveStreamTracker3 = settingsProvider.get();
    instance.paperTrailLogger = analyticsProvider.get();
  }

  /**
   * Seven providers in constructor order; keep both signatures in step.
   */
  public static j.a<ViewLiveStreamFragment> create(
      j.a<BaseFragment2> baseInjector,
      n.a.a<Logger2> viewModelProvider,
      n.a.a<LiveStreamCapacitor> stateProvider,
      n.a.a<ChatRepository<Object>> eventLoggerProvider,
      n.a.a<Converter2<Marker>> chatStateProvider,
      n.a.a<LiveStreamTracker> settingsProvider,
      n.a.a<PaperTrailLogger> analyticsProvider) {
    return new ViewLiveStreamFragmentMembersInjector(baseInjector, viewModelProvider, stateProvider, eventLoggerProvider, chatStateProvider, settingsProvider, analyticsProvider);
  }
}
