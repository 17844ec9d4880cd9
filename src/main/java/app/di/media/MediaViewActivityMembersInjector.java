/*
 * Injects a MediaViewActivity2 in two steps: the fields declared by its TabbedActivity supertype
 * go through the base injector, then its own videoRepository comes from a VideoRepository
 * provider. Both collaborators are captured once at construction and reused for every instance
 * passed in.
 */
package app.di.media;

import uk.co.valroro.domain.video.MediaViewActivity2;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.mediaplayer.tabs.TabbedActivity;
import video.repository.VideoRepository;

public final class MediaViewActivityMembersInjector implements MembersInjector<MediaViewActivity2> {
  public final MembersInjector<TabbedActivity> baseInjector;
  public final Provider<VideoRepository> viewModelProvider;

  public MediaViewActivityMembersInjector(
      MembersInjector<TabbedActivity> baseInjector, Provider<VideoRepository> viewModelProvider) {
    this.baseInjector = baseInjector;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(MediaViewActivity2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: the base step runs first, and if it throws, videoRepository is left
    // unassigned.
    baseInjector.injectMembers(instance);
    instance.videoRepository = viewModelProvider.get();
  }

  public static MembersInjector<MediaViewActivity2> create(
      MembersInjector<TabbedActivity> baseInjector, Provider<VideoRepository> viewModelProvider) {
    return new MediaViewActivityMembersInjector(baseInjector, viewModelProvider);
  }
}
