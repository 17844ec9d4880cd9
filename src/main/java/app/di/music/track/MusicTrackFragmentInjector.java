/*
 * Injects a MusicTrackFragment in a fixed order. The WallFragment2 injector fills the inherited
 * fields, then four providers each supply one value that is stored straight onto the fragment. If
 * the MusicTrackData provider is the singleton factory in app.di.music.factory, each injected
 * fragment gets its own new instance.
 */
package app.di.music.track;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.api.service.MusicAlbumService;
import uk.co.valroro.domain.music.trackview.MusicTrackFragment;

import app.comment.ui.WallFragment2;
import app.di.music.factory.MusicTrackData;
import app.helpers.ResourceStrings;
import text.repository.music.MusicAlbumRepository;

public final class MusicTrackFragmentInjector implements MembersInjector<MusicTrackFragment> {
  public final MembersInjector<WallFragment2> parentInjector;
  /**
   * Supplies the MusicAlbumRepository that ends up in musicRepository.
   */
  public final Provider<MusicAlbumRepository> sessionProvider;
  public final Provider<MusicAlbumService> albumServiceProvider;
  public final Provider<MusicTrackData> trackDataProvider;
  /**
   * Supplies the ResourceStrings stored in stringProvider.
   */
  public final Provider<ResourceStrings> settingsProvider;

  public MusicTrackFragmentInjector(
          final MembersInjector<WallFragment2> parentInjector,
          final Provider<MusicAlbumRepository> sessionProvider,
          final Provider<MusicAlbumService> albumServiceProvider,
          final Provider<MusicTrackData> trackDataProvider,
          final Provider<ResourceStrings> settingsProvider) {
    this.parentInjector = parentInjector;
    this.sessionProvider = sessionProvider;
    this.albumServiceProvider = albumServiceProvider;
    this.trackDataProvider = trackDataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override public void injectMembers(final MusicTrackFragment fragment) {
    // Null fails fast, before the parent injector or any of the four providers run.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    parentInjector.injectMembers(fragment);
    fragment.musicRepository = sessionProvider.get();
    fragment.albumService = albumServiceProvider.get();
    // The MusicTrackData value is stored in the field named downloadProgressMonitor.
    fragment.downloadProgressMonitor = trackDataProvider.get();
    fragment.stringProvider = settingsProvider.get();
  }

  public static MembersInjector<MusicTrackFragment> create(
          final MembersInjector<WallFragment2> parentInjector,
          final Provider<MusicAlbumRepository> sessionProvider,
          final Provider<MusicAlbumService> albumServiceProvider,
          final Provider<MusicTrackData> trackDataProvider,
          final Provider<ResourceStrings> settingsProvider) {
    // All five parameter types are distinct, so passing any two of them in swapped order would not
    // compile.
    return new MusicTrackFragmentInjector(
            parentInjector, sessionProvider, albumServiceProvider, trackDataProvider, settingsProvider);
  }
}
