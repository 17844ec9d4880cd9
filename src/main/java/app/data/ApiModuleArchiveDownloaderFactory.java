/*
 * Supplies an ArchiveItemDownloader by passing the current Application from its provider into
 * ApiModule.createArchiveItemDownloader. No instance is kept here; every get() runs the module
 * method again with a freshly resolved Application.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.domain.archive.ArchiveItemDownloader;

public final class ApiModuleArchiveDownloaderFactory implements Factory<ArchiveItemDownloader> {
   public final ApiModule module;
   public final Provider<Application> applicationProvider;

   public ApiModuleArchiveDownloaderFactory(ApiModule module, Provider<Application> applicationProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
   }

   public static Factory<ArchiveItemDownloader> create(ApiModule module, Provider<Application> applicationProvider) {
      return new ApiModuleArchiveDownloaderFactory(module, applicationProvider);
   }

   @Override
   public ArchiveItemDownloader get() {
      ArchiveItemDownloader downloader = this.module.createArchiveItemDownloader(this.applicationProvider.get());
      if(downloader == null) {
         // A null from the module is turned into a NullPointerException at the point of injection,
         // so consumers never receive null.
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return downloader;
      }
   }
}
