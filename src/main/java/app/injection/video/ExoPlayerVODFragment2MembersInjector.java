/*
 * Wires six dependencies into an ExoPlayerVODFragment2: video and post data, a PostDatabase, local
 * storage, a PaperTrailLogger and a TaplyticsTracker. The constructor or create keeps a
 * BaseFragment2 injector and one Provider per dependency in final fields. injectMembers runs the
 * base injector first and then assigns one provider value per fragment field, in constructor
 * order.
 */
package app.injection.video;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.PostDatabase;
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2;

import app.comment.ui.BaseFragment2;
import app.posts.repository.PostService;
import app.trackers.TaplyticsTracker;
import video.repository.VideoRepository;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

public final class ExoPlayerVODFragment2MembersInjector
    implements MembersInjector<ExoPlayerVODFragment2> {
  public final MembersInjector<BaseFragment2> baseInjector;

  public final Provider<VideoRepository> playerControllerProvider;

  /**
   * Yields the PaperTrailLogger that injectMembers stores in logger.
   */
  public final Provider<PaperTrailLogger> videoDataProvider;

  /**
   * Yields the PostService stored in postRepository.
   */
  public final Provider<PostService> analyticsProvider;

  public final Provider<TaplyticsTracker> sessionProvider;

  public final Provider<PostDatabase> postDatabaseProvider;

  public final Provider<LocalDataStorage> trackerProvider;

  /**
   * Arguments are stored as given; a null provider is only noticed when injectMembers calls get()
   * on it.
   */
  public ExoPlayerVODFragment2MembersInjector(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<VideoRepository> playerControllerProvider,
      Provider<PaperTrailLogger> videoDataProvider,
      Provider<PostService> analyticsProvider,
      Provider<TaplyticsTracker> sessionProvider,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<LocalDataStorage> trackerProvider) {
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
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment2 members go in first so inherited state exists before these six fields are set.
    baseInjector.injectMembers(instance);
    instance.videoRepository = playerControllerProvider.get();
    instance.logger = videoDataProvider.get();
    instance.postRepository = analyticsProvider.get();
    instance.taplyticsTracker = sessionProvider.get();
    instance.postDatabase = postDatabaseProvider.get();
    // This is the last assignment; if an earlier get() throws, the fields from the failing one
    // down to this one keep their prior values.
    instance.localDataStorage = trackerProvider.get();
  }

  /**
   * Factory mirroring the constructor; all six provider types differ, so swapping two arguments
   * does not compile.
   */
  public static MembersInjector<ExoPlayerVODFragment2> create(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<VideoRepository> playerControllerProvider,
      Provider<PaperTrailLogger> videoDataProvider,
      Provider<PostService> analyticsProvider,
      Provider<TaplyticsTracker> sessionProvider,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<LocalDataStorage> trackerProvider) {
    return new ExoPlayerVODFragment2MembersInjector(baseInjector, playerControllerProvider, videoDataProvider, analyticsProvider, sessionProvider, postDatabaseProvider, trackerProvider);
  }
}
