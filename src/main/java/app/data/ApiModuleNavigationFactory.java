package app.data;

import j.b.a;

import text.repository.music.MusicAlbumRepository;
import app.music2.MusicService2;
import uk.co.valroro.application.ApiModule;

/**
 * Supplies MusicAlbumRepository, which the module builds through its createCommentsRepository
 * method from a MusicService2.
 */
public final class ApiModuleNavigationFactory implements a<MusicAlbumRepository> {
   public final ApiModule module;
   public final n.a.a<MusicService2> storeProvider;

   public ApiModuleNavigationFactory(ApiModule module, n.a.a<MusicService2> storeProvider) {
      this.module = module;
      this.storeProvider = storeProvider;
   }

   public static a<MusicAlbumRepository> create(ApiModule module, n.a.a<MusicService2> storeProvider) {
      return new ApiModuleNavigationFactory(module, storeProvider);
   }

   @Override
   public MusicAlbumRepository get() {
      // The method name and returned type differ; the wiring here follows the type.
      MusicAlbumRepository repository = this.module.createCommentsRepository(this.storeProvider.get());
      // A null from the module fails at once.
      if(repository == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return repository;
      }
   }
}
