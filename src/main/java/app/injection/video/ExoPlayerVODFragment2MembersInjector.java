package app.injection.video;

import uk.co.valroro.api.service.PostDatabase;
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2;

import app.comment.ui.BaseFragment2;
import app.posts.repository.PostService;
import app.trackers.TaplyticsTracker;
import video.repository.VideoRepository;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import app.client.core.kernel.common.storage.local.LocalDataStorage;

/**
 * Fills the six injected fields of an ExoPlayerVODFragment2 after its BaseFragment2 fields.
 */
public final class ExoPlayerVODFragment2MembersInjector
    implements j.a<ExoPlayerVODFragment2> {
  public final j.a<BaseFragment2> baseInjector;

  public final n.a.a<VideoRepository> playerControllerProvider;

  public final n.a.a<PaperTrailLogger> videoDataProvider;

  public final n.a.a<PostService> analyticsProvider;

  public final n.a.a<TaplyticsTracker> sessionProvider;

  public final n.a.a<PostDatabase> postDatabaseProvider;

  public final n.a.a<LocalDataStorage> trackerProvider;

  public ExoPlayerVODFragment2MembersInjector(
      j.a<BaseFragment2> baseInjector,
      n.a.a<VideoRepository> playerControllerProvider,
      n.a.a<PaperTrailLogger> videoDataProvider,
      n.a.a<PostService> analyticsProvider,
      n.a.a<TaplyticsTracker> sessionProvider,
      n.a.a<PostDatabase> postDatabaseProvider,
      n.a.a<LocalDataStorage> trackerProvider) {
    this.baseInjector = baseInjector;
    this.playerControllerProvider = playerControllerProvider;
    this.videoDataProvider = videoDataProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.postDatabaseProvider = postDatabaseProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(ExoPlayerVODFragment2 instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the player-specific ones below.
    baseInjector.injectMembers(instance);
    // Provider field names do not describe what they hold: playerControllerProvider yields a
    // VideoRepository, videoDataProvider a PaperTrailLogger, analyticsProvider a PostService,
    // sessionProvider a TaplyticsTracker and trackerProvider a LocalDataStorage. Match by type,
    // not by name, when editing.
    instance.videoRepository = playerControllerProvider.get();
    instance.logger = videoDataProvider.get();
    instance.postRepository = analyticsProvider.get();
    instance.taplyticsTracker = sessionProvider.get();
    instance.postDatabase4 = postDatabaseProvider.get();
    instance.localDataStorage = trackerProvider.get();
  }

  /**
   * Seven providers in constructor order; swapping two of the same generic shape still compiles
   * only if their types differ, so keep the order.
   */
  public static j.a<ExoPlayerVODFragment2> create(
      j.a<BaseFragment2> baseInjector,
      n.a.a<VideoRepository> playerControllerProvider,
      n.a.a<PaperTrailLogger> videoDataProvider,
      n.a.a<PostService> analyticsProvider,
      n.a.a<TaplyticsTracker> sessionProvider,
      n.a.a<PostDatabase> postDatabaseProvider,
      n.a.a<LocalDataStorage> trackerProvider) {
    return new ExoPlayerVODFragment2MembersInjector(baseInjector, playerControllerProvider, videoDataProvider, analyticsProvider, sessionProvider, postDatabaseProvider, trackerProvider);
  }
}
