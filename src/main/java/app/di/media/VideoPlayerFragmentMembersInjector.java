/*
 * Fills a VideoPlayerFragment2's injectable fields: the BaseFragment2 injector handles the
 * supertype's fields, then a PostTracker, a PostDatabase and a VideoRepository are pulled from
 * their providers and assigned in that order. The four collaborators are final fields set by the
 * constructor or by the create factory, which takes the same arguments in the same order.
 */
package app.di.media;

import uk.co.valroro.api.service.PostDatabase;
import uk.co.valroro.domain.video.VideoPlayerFragment2;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.comment.ui.BaseFragment2;
import app.trackers.PostTracker;
import video.repository.VideoRepository;

public final class VideoPlayerFragmentMembersInjector
    implements MembersInjector<VideoPlayerFragment2> {
  public final MembersInjector<BaseFragment2> baseInjector;
  public final Provider<PostTracker> playerProvider;
  public final Provider<PostDatabase> postDatabaseProvider;
  public final Provider<VideoRepository> viewModelProvider;

  public VideoPlayerFragmentMembersInjector(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<PostTracker> playerProvider,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<VideoRepository> viewModelProvider) {
    this.baseInjector = baseInjector;
    this.playerProvider = playerProvider;
    this.postDatabaseProvider = postDatabaseProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(VideoPlayerFragment2 instance) {
    // Null is rejected before the base injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each get runs once per injection; a provider that throws stops the sequence, leaving the
    // later fields unset.
    instance.postTracker = playerProvider.get();
    instance.postDatabase = postDatabaseProvider.get();
    instance.videoRepository = viewModelProvider.get();
  }

  public static MembersInjector<VideoPlayerFragment2> create(
      MembersInjector<BaseFragment2> baseInjector,
      Provider<PostTracker> playerProvider,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<VideoRepository> viewModelProvider) {
    return new VideoPlayerFragmentMembersInjector(
        baseInjector, playerProvider, postDatabaseProvider, viewModelProvider);
  }
}
