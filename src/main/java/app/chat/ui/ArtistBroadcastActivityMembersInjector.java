/*
 * Fills the dependency fields of an ArtistBroadcastActivity after it has been constructed,
 * following the Dagger MembersInjector contract. The constructor or the static create factory
 * captures an injector for BaseActionBarActivity and ten Provider objects in final fields. Each
 * injectMembers call first lets the base injector fill inherited members, then asks every provider
 * once for a value and writes it into an activity field.
 */
package app.chat.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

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

public final class ArtistBroadcastActivityMembersInjector
    implements MembersInjector<ArtistBroadcastActivity> {
  /**
   * Runs before any subclass field is set, so the activity's inherited members are ready first.
   */
  public final MembersInjector<BaseActionBarActivity> baseInjector;

  /**
   * Supplies the Logger2 written to appLogger; the provider each target field gets is set only by
   * the assignments in injectMembers, not by the provider field's name.
   */
  public final Provider<Logger2> chatServiceProvider;

  public final Provider<StreamPublisher> liveStreamProvider;

  public final Provider<StreamCallbacks> broadcastAnalyticsProvider;

  public final Provider<CreateLiveStreamService> createLiveStreamServiceProvider;

  public final Provider<ChatRepository<Object>> eventLoggerProvider;

  public final Provider<Converter2<Marker>> broadcastStateProvider;

  public final Provider<RollingAverage> configProvider;

  public final Provider<DiscipleApi> apiProvider;

  public final Provider<OrientationMonitor> userProvider;

  public final Provider<PaperTrailLogger> streamProvider;

  /**
   * The arguments are stored without checks, so a null provider shows up only later, as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public ArtistBroadcastActivityMembersInjector(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<Logger2> chatServiceProvider,
      Provider<StreamPublisher> liveStreamProvider,
      Provider<StreamCallbacks> broadcastAnalyticsProvider,
      Provider<CreateLiveStreamService> createLiveStreamServiceProvider,
      Provider<ChatRepository<Object>> eventLoggerProvider,
      Provider<Converter2<Marker>> broadcastStateProvider,
      Provider<RollingAverage> configProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<OrientationMonitor> userProvider,
      Provider<PaperTrailLogger> streamProvider) {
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
    // Fails fast on null, before the base injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each get() is called once per injection; whether it returns a fresh object or a shared one
    // depends on how the provider was bound. If a get() throws, the fields assigned above it stay
    // set and the rest keep their previous values.
    instance.appLogger = chatServiceProvider.get();
    instance.nanoWrapper = liveStreamProvider.get();
    instance.artistStreamMessenger = broadcastAnalyticsProvider.get();
    instance.createLiveStreamService = createLiveStreamServiceProvider.get();
    instance.chatRepository = eventLoggerProvider.get();
    instance.broadcastFactory = broadcastStateProvider.get();
    instance.bandwidthSubject = configProvider.get();
    instance.api = apiProvider.get();
    instance.sensorOrientationChecker = userProvider.get();
    instance.logger = streamProvider.get();
  }

  /**
   * Static factory with the same parameter order as the constructor; since every provider type
   * differs, passing two of them in swapped order fails to compile rather than wiring the wrong
   * field.
   */
  public static MembersInjector<ArtistBroadcastActivity> create(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<Logger2> chatServiceProvider,
      Provider<StreamPublisher> liveStreamProvider,
      Provider<StreamCallbacks> broadcastAnalyticsProvider,
      Provider<CreateLiveStreamService> createLiveStreamServiceProvider,
      Provider<ChatRepository<Object>> eventLoggerProvider,
      Provider<Converter2<Marker>> broadcastStateProvider,
      Provider<RollingAverage> configProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<OrientationMonitor> userProvider,
      Provider<PaperTrailLogger> streamProvider) {
    return new ArtistBroadcastActivityMembersInjector(baseInjector, chatServiceProvider, liveStreamProvider, broadcastAnalyticsProvider, createLiveStreamServiceProvider, eventLoggerProvider, broadcastStateProvider, configProvider, apiProvider, userProvider, streamProvider);
  }
}
