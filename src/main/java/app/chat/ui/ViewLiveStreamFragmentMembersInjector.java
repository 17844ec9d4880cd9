/*
 * Fills six dependency fields of a ViewLiveStreamFragment in the Dagger MembersInjector style. A
 * BaseFragment2 injector and the providers are captured once by the constructor or create and kept
 * in final fields. Each injectMembers call runs the BaseFragment2 injector first, then takes one
 * value from every provider and writes it into a fragment field, so the same injector can be
 * reused for many fragment instances.
 */
package app.chat.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.domain.livechat.ViewLiveStreamFragment;

import app.chat.repository.ChatRepository;
import app.comment.ui.BaseFragment2;
import app.livestream.listener.Converter2;
import app.livestream.listener.LiveStreamCapacitor;
import app.livestream.listener.Marker;
import app.trackers.LiveStreamTracker;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import w.a.b.l.d.b.logging.Logger2;

public final class ViewLiveStreamFragmentMembersInjector
    implements MembersInjector<ViewLiveStreamFragment> {
  /**
   * Injects what BaseFragment2 declares; it runs first so those inherited fields are ready before
   * this fragment's own fields.
   */
  public final MembersInjector<BaseFragment2> baseInjector;

  /**
   * Yields the Logger2 stored in discipleLogger; each provider's target is fixed by injectMembers,
   * not by the provider field's name.
   */
  public final Provider<Logger2> viewModelProvider;

  public final Provider<LiveStreamCapacitor> stateProvider;

  public final Provider<ChatRepository<Object>> eventLoggerProvider;

  public final Provider<Converter2<Marker>> chatStateProvider;

  public final Provider<LiveStreamTracker> settingsProvider;

  public final Provider<PaperTrailLogger> analyticsProvider;

  public ViewLiveStreamFragmentMembersInjector(MembersInjector<BaseFragment2> baseInjector,
      Provider<Logger2> viewModelProvider,
      Provider<LiveStreamCapacitor> stateProvider,
      Provider<ChatRepository<Object>> eventLoggerProvider,
      Provider<Converter2<Marker>> chatStateProvider,
      Provider<LiveStreamTracker> settingsProvider,
      Provider<PaperTrailLogger> analyticsProvider) {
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
    // Throws before any field is touched, so a null argument never leaves partial state.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // If any get() below throws, the assignments before it remain in place and later fields keep
    // their previous values.
    instance.discipleLogger = viewModelProvider.get();
    instance.liveStreamRepository3 = stateProvider.get();
    instance.chatRepository3 = eventLoggerProvider.get();
    instance.broadcastFactory = chatStateProvider.get();
    instance.liveStreamTracker3 = settingsProvider.get();
    instance.paperTrailLogger = analyticsProvider.get();
  }

  public static MembersInjector<ViewLiveStreamFragment> create(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<Logger2> viewModelProvider,
      Provider<LiveStreamCapacitor> stateProvider,
      Provider<ChatRepository<Object>> eventLoggerProvider,
      Provider<Converter2<Marker>> chatStateProvider,
      Provider<LiveStreamTracker> settingsProvider,
      Provider<PaperTrailLogger> analyticsProvider) {
    return new ViewLiveStreamFragmentMembersInjector(baseInjector, viewModelProvider, stateProvider, eventLoggerProvider, chatStateProvider, settingsProvider, analyticsProvider);
  }
}
