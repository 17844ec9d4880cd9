/*
 * Keeps the archive search query and its results as LiveData. attach subscribes once to the
 * repository's archive item stream on the io scheduler, and newQuery records the query and asks
 * the repository to search. Results are posted only while a non-empty query is current.
 */
package uk.co.valroro.domain.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.archive.repository.ArchiveRepository
import app.list.EndlessList
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem

/**
 * Searches the archive as the user types. The repository's results reach [searchResults] while
 * the screen is attached; an empty query shows an empty list without searching.
 */
class SearchArchiveFragmentVM(
    private val archiveRepository: ArchiveRepository
) : ViewModel() {

    val currentQuery = MutableLiveData<String?>()

    val searchResults = MutableLiveData<EndlessList<ArchiveItem>>()

    private var bag = CompositeDisposable()

    fun attach() {
        // A bag that is not empty means the stream is already subscribed, so calling attach again
        // adds nothing.
        if (bag.size() > 0) return
        bag.add(archiveRepository.getArchiveItems()
            .subscribeOn(Schedulers.io())
            .subscribe { results ->
                // Results of a query the user has since cleared are not shown.
                if (!currentQuery.value.isNullOrEmpty()) searchResults.postValue(results)
            })
    }

    fun detach() {
        bag.dispose()
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one lets
        // a later attach subscribe again.
        bag = CompositeDisposable()
    }

    fun newQuery(query: String?) {
        currentQuery.value = query
        if (query.isNullOrEmpty()) {
            // Set directly, because newQuery is called from the main thread.
            searchResults.value = EndlessList.Ready(listOf())
        } else {
            archiveRepository.archiveSearch(query)
        }
    }

    override fun onCleared() {
        super.onCleared()
        detach()
    }
}
