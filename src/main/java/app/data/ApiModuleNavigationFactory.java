package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import text.repository.music.MusicAlbumRepository;
import app.music2.MusicService2;
import uk.co.valroro.application.ApiModule;

/**
 * Supplies MusicAlbumRepository, which the module builds through its createMusicAlbumRepository
 * method from a MusicService2.
 */
public final class ApiModuleNavigationFactory implements Factory<MusicAlbumRepository> {
   public final ApiModule module;
   public final Provider<MusicService2> storeProvider;

   public ApiModuleNavigationFactory(ApiModule module, Provider<MusicService2> storeProvider) {
      this.module = module;
      this.storeProvider = storeProvider;
   }

   public static Factory<MusicAlbumRepository> create(ApiModule module, Provider<MusicService2> storeProvider) {
      return new ApiModuleNavigationFactory(module, storeProvider);
   }

   @Override
   public MusicAlbumRepository get() {
      // The method that returns this type is createMusicAlbumRepository; the wiring follows the type.
      MusicAlbumRepository repository = this.module.createMusicAlbumRepository(this.storeProvider.get());
      // A null from the module fails at once.
      if(repository == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return repository;
      }
   }
}
