/*
 * Connects archive search to the UI through LiveData. newQuery records the query and asks the
 * repository to search. attach subscribes to the repository's item and error streams, posting
 * results or flagging noInternet. Results reach the LiveData only between attach and detach.
 */
package app.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.archive.repository.ArchiveRepository
import app.list.EndlessList
import io.reactivex.disposables.CompositeDisposable
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem

class SearchArchiveViewModel(private val archiveRepository: ArchiveRepository): ViewModel(){
    var searchResults: MutableLiveData<EndlessList<ArchiveItem>> = MutableLiveData()
    val noInternet: MutableLiveData<Boolean> = MutableLiveData()
    var currentQuery: MutableLiveData<String?> = MutableLiveData()
    private var bag = CompositeDisposable()

    fun newQuery(query: String?){
        currentQuery.postValue(query)
        // A null query is searched as an empty string.
        archiveRepository.archiveSearch(query ?: "")
    }

    fun attach() {

        bag.addAll(
            archiveRepository
                .getArchiveItems()
                .subscribe {
                    // postValue hands the list to the main thread whichever thread emits it.
                    searchResults.postValue(it)
                },
            archiveRepository
                .getErrors()
                .subscribe {
                    // Every reported error is logged and then sets noInternet to true.
                    fatalError(it.exception!!)
                }
        )
    }

    fun detach() {
        bag.clear()
        bag = CompositeDisposable()
    }


    fun publishNoInternet() {
        noInternet.postValue(true)
    }


    private fun fatalError(throwable: Throwable) {
        Log.e("ERROR", throwable.message, throwable)

        publishNoInternet()
    }

}
