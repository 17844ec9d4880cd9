/*
 * Connects hashtag search to the UI through LiveData, using RxJava 1 subscriptions. newQuery
 * records the query and passes it to the service. attach listens to the service's result and error
 * streams, posting responses or flagging noInternet. Updates stop reaching the LiveData after
 * detach.
 */
package app.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.HashtagSearchService
import uk.co.valroro.model.HashtagSearchResponse

class SearchHashtagViewModel(private val hashtagSearchService: HashtagSearchService): ViewModel(){
    var searchResults: MutableLiveData<HashtagSearchResponse> = MutableLiveData()
    val noInternet: MutableLiveData<Boolean> = MutableLiveData()
    var currentQuery: MutableLiveData<String?> = MutableLiveData()
    private var bag = CompositeSubscription()

    fun newQuery(query: String?){
        currentQuery.postValue(query)
        // Unlike the recorded query, null is passed to the service unchanged.
        hashtagSearchService.update(query)
    }

    fun attach() {

        bag.add(
            hashtagSearchService
                .asObservable()
                .subscribe{
                    searchResults.postValue(it)
                }
        )

        bag.add(
            hashtagSearchService
                .errorObservable()
                .subscribe {
                    fatalError(it)
                }
        )
    }

    fun detach() {
        // An unsubscribed CompositeSubscription unsubscribes anything added later, so a new one is
        // needed for the next attach.
        bag.unsubscribe()
        bag = CompositeSubscription()
    }


    fun publishNoInternet() {
        noInternet.postValue(true)
    }


    /**
     * Every error is logged and ends in noInternet being set to true.
     */
    private fun fatalError(throwable: Throwable) {
        Log.e("ERROR", throwable.message, throwable)

        publishNoInternet()
    }

}
