package app.chat.ui;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.CreateLiveStreamService;
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity;

import app.activity.base.BaseActionBarActivity;
import app.chat.repository.ChatRepository;
import app.helpers.OrientationMonitor;
import app.livestream.listener.Converter2;
import app.livestream.listener.Marker;
import app.stream.RollingAverage;
import app.stream.StreamPublisher;
import app.stream2.StreamCallbacks;
import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;

/**
 * Fills the ten injected fields of an ArtistBroadcastActivity after those of
 * BaseActionBarActivity.
 */
public final class ArtistBroadcastActivityMembersInjector
    implements j.a<ArtistBroadcastActivity> {
  public final j.a<BaseActionBarActivity> baseInjector;

  public final n.a.a<Logger2> chatServiceProvider;

  public final n.a.a<StreamPublisher> liveStreamProvider;

  public final n.a.a<StreamCallbacks> broadcastAnalyticsProvider;

  public final n.a.a<CreateLiveStreamService> createLiveStreamServiceProvider;

  public final n.a.a<ChatRepository<Object>> eventLoggerProvider;

  public final n.a.a<Converter2<Marker>> broadcastStateProvider;

  public final n.a.a<RollingAverage> configProvider;

  public final n.a.a<DiscipleApi> apiProvider;

  public final n.a.a<OrientationMonitor> userProvider;

  public final n.a.a<PaperTrailLogger> streamProvider;

  public ArtistBroadcastActivityMembersInjector(
      j.a<BaseActionBarActivity> baseInjector,
      n.a.a<Logger2> chatServiceProvider,
      n.a.a<StreamPublisher> liveStreamProvider,
      n.a.a<StreamCallbacks> broadcastAnalyticsProvider,
      n.a.a<CreateLiveStreamService> createLiveStreamServiceProvider,
      n.a.a<ChatRepository<Object>> eventLoggerProvider,
      n.a.a<Converter2<Marker>> broadcastStateProvider,
      n.a.a<RollingAverage> configProvider,
      n.a.a<DiscipleApi> apiProvider,
      n.a.a<OrientationMonitor> userProvider,
      n.a.a<PaperTrailLogger> streamProvider) {
    this.baseInjector = baseInjector;
    this.chatServiceProvider = chatServiceProvider;
    this.liveStreamProvider = liveStreamProvider;
    this.broadcastAnalyticsProvider = broadcastAnalyticsProvider;
    this.createLiveStreamServiceProvider = createLiveStreamServiceProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.broadcastStateProvider = broadcastStateProvider;
    this.configProvider = configProvider;
    this.apiProvider = apiProvider;
    this.userProvider = userProvider;
    this.streamProvider = streamProvider;
  }

  @Override
  public void injectMembers(ArtistBroadcastActivity instance) {
    // Null targets fail fast before any of the ten providers is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity's fields are set first; the ones below belong to ArtistBroadcastActivity.
    baseInjector.injectMembers(instance);
    // Provider names do not match their types or target fields: chatServiceProvider gives a
    // Logger2 for appLogger, liveStreamProvider a StreamPublisher for nanoWrapper,
    // broadcastAnalyticsProvider StreamCallbacks for artistStreamMessenger.
    instance.appLogger = chatServiceProvider.get();
    instance.nanoWrapper = liveStreamProvider.get();
    instance.artistStreamMessenger = broadcastAnalyticsProvider.get();
    instance.createLiveStreamService = createLiveStreamServiceProvider.get();
    // eventLoggerProvider yields a ChatRepository<Object>, broadcastStateProvider a
    // Converter2<Marker>, configProvider a RollingAverage, and userProvider an OrientationMonitor;
    // go by the declared types.
    instance.chatRepository = eventLoggerProvider.get();
    instance.broadcastFactory = broadcastStateProvider.get();
    instance.bandwidthSubject = configProvider.get();
    instance.api = apiProvider.get();
    instance.sensorOrientationChecker = userProvider.get();
    // Two loggers are injected: a Logger2 into appLogger above and a PaperTrailLogger here into
    // logger.
    instance.logger = streamProvider.get();
  }

  /**
   * Eleven arguments in the same order as the constructor; callers must keep that order.
   */
  public static j.a<ArtistBroadcastActivity> create(
      j.a<BaseActionBarActivity> baseInjector,
      n.a.a<Logger2> chatServiceProvider,
      n.a.a<StreamPublisher> liveStreamProvider,
      n.a.a<StreamCallbacks> broadcastAnalyticsProvider,
      n.a.a<CreateLiveStreamService> createLiveStreamServiceProvider,
      n.a.a<ChatRepository<Object>> eventLoggerProvider,
      n.a.a<Converter2<Marker>> broadcastStateProvider,
      n.a.a<RollingAverage> configProvider,
      n.a.a<DiscipleApi> apiProvider,
      n.a.a<OrientationMonitor> userProvider,
      n.a.a<PaperTrailLogger> streamProvider) {
    return new ArtistBroadcastActivityMembersInjector(baseInjector, chatServiceProvider, liveStreamProvider, broadcastAnalyticsProvider, createLiveStreamServiceProvider, eventLoggerProvider, broadcastStateProvider, configProvider, apiProvider, userProvider, streamProvider);
  }
}
