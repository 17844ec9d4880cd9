/*
 * Injects SearchArchiveFragment. The BaseSearchFragment injector fills the inherited fields first,
 * then archiveRepository, archiveSearchService and ownedProductsService are taken from their
 * providers. create is a factory with the constructor's arguments.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.api.service.OwnedProductsService;
import uk.co.valroro.fragment.SearchArchiveFragment;

import app.archive.repository.ArchiveRepository;

public final class SearchArchiveFragmentInjector implements MembersInjector<SearchArchiveFragment> {

    /**
     * Named viewModelProvider, but it supplies ArchiveRepository, which is stored in
     * archiveRepository.
     */
    public final Provider<ArchiveRepository> viewModelProvider;

    public final Provider<ArchiveSearchService> archiveSearchServiceProvider;

    public final Provider<OwnedProductsService> ownedProductsServiceProvider;

    /**
     * Passing a SearchArchiveFragment to this BaseSearchFragment injector compiles only because
     * the first class extends the second.
     */
    public final MembersInjector<BaseSearchFragment> parentInjector;

    /**
     * Takes the parent first, then the three providers in the order injectMembers reads them.
     */
    public SearchArchiveFragmentInjector(MembersInjector<BaseSearchFragment> parentInjector,
            Provider<ArchiveRepository> viewModelProvider, Provider<ArchiveSearchService> archiveSearchServiceProvider,
            Provider<OwnedProductsService> ownedProductsServiceProvider) {

        this.parentInjector = parentInjector;
        this.viewModelProvider = viewModelProvider;
        this.archiveSearchServiceProvider = archiveSearchServiceProvider;
        this.ownedProductsServiceProvider = ownedProductsServiceProvider;
    }

    @Override
    public void injectMembers(SearchArchiveFragment instance) {
        // Null fails fast with NullPointerException, before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // get() runs once per field per call, and sharing across fragments follows each provider's
        // scope.
        instance.archiveRepository = viewModelProvider.get();
        instance.archiveSearchService = archiveSearchServiceProvider.get();
        instance.ownedProductsService = ownedProductsServiceProvider.get();
    }

    public static MembersInjector<SearchArchiveFragment> create(MembersInjector<BaseSearchFragment> parentInjector,
            Provider<ArchiveRepository> viewModelProvider, Provider<ArchiveSearchService> archiveSearchServiceProvider,
            Provider<OwnedProductsService> ownedProductsServiceProvider) {

        return new SearchArchiveFragmentInjector(parentInjector, viewModelProvider, archiveSearchServiceProvider,
                ownedProductsServiceProvider);
    }

}
