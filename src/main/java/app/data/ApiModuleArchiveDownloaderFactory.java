package app.data;

import android.app.Application;

import j.b.a;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.domain.archive.ArchiveItemDownloader;

/**
 * Builds ArchiveItemDownloader from the Application fetched on each get.
 */
public final class ApiModuleArchiveDownloaderFactory implements a<ArchiveItemDownloader> {
   public final ApiModule module;
   public final n.a.a<Application> applicationProvider;

   public ApiModuleArchiveDownloaderFactory(ApiModule module, n.a.a<Application> applicationProvider) {
      this.module = module;
      this.applicationProvider = applicationProvider;
   }

   public static a<ArchiveItemDownloader> create(ApiModule module, n.a.a<Application> applicationProvider) {
      return new ApiModuleArchiveDownloaderFactory(module, applicationProvider);
   }

   @Override
   public ArchiveItemDownloader get() {
      // Each call yields whatever the module returns; any single shared downloader must come from
      // scoping outside this factory.
      ArchiveItemDownloader downloader = this.module.createArchiveItemDownloader(this.applicationProvider.get());
      // A null downloader is rejected with the provides-method message.
      if(downloader == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return downloader;
      }
   }
}
