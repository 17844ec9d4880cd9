/*
 * Supplies a MediaPlayerServicePresenter by resolving a MusicAlbumRepository and passing it to
 * AppComponent.provideMediaPlayerServicePresenter.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import text.repository.music.MusicAlbumRepository;
import uk.co.valroro.disciple.core.repository.player.MediaPlayerServicePresenter;

public final class ConfigurationFactory implements Factory<MediaPlayerServicePresenter> {
  public final AppComponent component;
  public final Provider<MusicAlbumRepository> parserProvider;

  public ConfigurationFactory(
      AppComponent component, Provider<MusicAlbumRepository> parserProvider) {
    this.component = component;
    this.parserProvider = parserProvider;
  }

  @Override
  public MediaPlayerServicePresenter get() {
    // That method constructs the presenter with new, so every get() returns a distinct presenter
    // around whatever repository the provider yields at that moment.
    MediaPlayerServicePresenter result =
        component.provideMediaPlayerServicePresenter(parserProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<MediaPlayerServicePresenter> create(
      AppComponent component, Provider<MusicAlbumRepository> parserProvider) {
    return new ConfigurationFactory(component, parserProvider);
  }
}
