/*
 * Injects a MediaPlayerService3, which is an Android Service subclass. The Service-level injector
 * runs first. Then an AppCache goes into trackPlayAccountingManager and a
 * MediaPlayerServicePresenter goes into presenter. Both values are fetched from their providers on
 * every call to injectMembers.
 */
package app.di.player.service;

import android.app.Service;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;

import app.cache.AppCache;
import uk.co.valroro.disciple.core.repository.player.MediaPlayerServicePresenter;

public final class MediaPlayerServiceInjector implements MembersInjector<MediaPlayerService3> {
  public final MembersInjector<Service> parentInjector;
  /**
   * The name says player, but this provider supplies the AppCache assigned to trackPlayAccountingManager.
   */
  public final Provider<AppCache> playerProvider;
  /**
   * Supplies the MediaPlayerServicePresenter stored in presenter.
   */
  public final Provider<MediaPlayerServicePresenter> notificationProvider;

  public MediaPlayerServiceInjector(
      final MembersInjector<Service> parentInjector,
      final Provider<AppCache> playerProvider,
      final Provider<MediaPlayerServicePresenter> notificationProvider) {
    this.parentInjector = parentInjector;
    this.playerProvider = playerProvider;
    this.notificationProvider = notificationProvider;
  }

  @Override
  public void injectMembers(final MediaPlayerService3 mediaPlayerService) {
    // Null is rejected before the Service injector or either provider runs.
    if (mediaPlayerService == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    parentInjector.injectMembers(mediaPlayerService);
    // This is assigned after the parent injector, so nothing set at the Service level can
    // overwrite it.
    mediaPlayerService.trackPlayAccountingManager = playerProvider.get();
    mediaPlayerService.presenter = notificationProvider.get();
  }

  public static MembersInjector<MediaPlayerService3> create(
      final MembersInjector<Service> parentInjector,
      final Provider<AppCache> playerProvider,
      final Provider<MediaPlayerServicePresenter> notificationProvider) {
    return new MediaPlayerServiceInjector(parentInjector, playerProvider, notificationProvider);
  }
}
