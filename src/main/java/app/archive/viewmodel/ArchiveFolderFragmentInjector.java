/*
 * Fills the dependency fields of an ArchiveFolderFragment as a Dagger members injector. The
 * WallFragment2 injector runs first for the inherited fields. Four providers then each supply one
 * field of the fragment itself. The providers are fixed at construction and asked again on every
 * injectMembers call, so one injector can serve many fragment instances.
 */
package app.archive.viewmodel;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.archive.repository.ArchiveRepository;
import app.comment.ui.WallFragment2;
import uk.co.valroro.api.service.OwnedProductsService;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.archive.ArchiveFolderFragment;
import uk.co.valroro.domain.archive.ArchiveItemDownloader;

public final class ArchiveFolderFragmentInjector implements MembersInjector<ArchiveFolderFragment> {
  /**
   * Handles the fields declared on WallFragment2, and is called before any of this fragment's own
   * fields are set.
   */
  public final MembersInjector<WallFragment2> baseInjector;

  public final Provider<OwnedProductsService> ownedProductsServiceProvider;

  public final Provider<ArchiveRepository> archiveRepositoryProvider;

  public final Provider<ArchiveItemDownloader> archiveItemDownloaderProvider;

  public final Provider<DeepLinkExecutor> deepLinkExecutorProvider;

  public ArchiveFolderFragmentInjector(MembersInjector<WallFragment2> baseInjector,
      Provider<OwnedProductsService> ownedProductsServiceProvider,
      Provider<ArchiveRepository> archiveRepositoryProvider,
      Provider<ArchiveItemDownloader> archiveItemDownloaderProvider,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider) {
    this.baseInjector = baseInjector;
    this.ownedProductsServiceProvider = ownedProductsServiceProvider;
    this.archiveRepositoryProvider = archiveRepositoryProvider;
    this.archiveItemDownloaderProvider = archiveItemDownloaderProvider;
    this.deepLinkExecutorProvider = deepLinkExecutorProvider;
  }

  @Override
  public void injectMembers(ArchiveFolderFragment instance) {
    // Rejecting null first means no provider is called and no field is touched when there is no
    // fragment to fill.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the base injector first puts the inherited fields in place before the four
    // fragment-specific fields are assigned.
    baseInjector.injectMembers(instance);
    // Each provider's get is called exactly once per injection, one per field, in this fixed
    // order.
    instance.ownedProductsService = ownedProductsServiceProvider.get();
    instance.archiveRepository = archiveRepositoryProvider.get();
    instance.archiveItemDownloader = archiveItemDownloaderProvider.get();
    instance.deepLinkExecutor = deepLinkExecutorProvider.get();
  }

  /**
   * Static factory that forwards its arguments to the constructor in the same order; the five
   * generic types all differ, so swapping two arguments fails to compile.
   */
  public static MembersInjector<ArchiveFolderFragment> create(MembersInjector<WallFragment2> baseInjector,
      Provider<OwnedProductsService> ownedProductsServiceProvider,
      Provider<ArchiveRepository> archiveRepositoryProvider,
      Provider<ArchiveItemDownloader> archiveItemDownloaderProvider,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider) {
    return new ArchiveFolderFragmentInjector(baseInjector, ownedProductsServiceProvider, archiveRepositoryProvider, archiveItemDownloaderProvider, deepLinkExecutorProvider);
  }
}
