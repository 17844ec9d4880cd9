/*
 * Injects a MusicAlbumsFragment. The WallFragment2 injector sets the inherited fields, then one
 * MusicAlbumRepository from the provider goes into the fragment's repository field.
 */
package app.di.music.albums;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.domain.music.albums.MusicAlbumsFragment;

import app.comment.ui.WallFragment2;
import text.repository.music.MusicAlbumRepository;

public final class MusicAlbumsFragmentInjector implements MembersInjector<MusicAlbumsFragment> {
  public final MembersInjector<WallFragment2> parentInjector;
  public final Provider<MusicAlbumRepository> dataProvider;

  public MusicAlbumsFragmentInjector(
          final MembersInjector<WallFragment2> parentInjector,
          final Provider<MusicAlbumRepository> dataProvider) {
    this.parentInjector = parentInjector;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(final MusicAlbumsFragment fragment) {
    // Throws before delegating, so a null target causes no provider calls.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // This must run before the assignment below. That order lets this class's value win if the
    // parent ever writes the same field.
    parentInjector.injectMembers(fragment);
    fragment.repository = dataProvider.get();
  }

  public static MembersInjector<MusicAlbumsFragment> create(
          final MembersInjector<WallFragment2> parentInjector,
          final Provider<MusicAlbumRepository> dataProvider) {
    return new MusicAlbumsFragmentInjector(parentInjector, dataProvider);
  }
}
