/*
 * Keeps the hashtag query and the service's answers as LiveData. attach subscribes once to the
 * service's answer stream, and newQuery sends each non-empty query to the service. The answers go
 * into searchResults whether or not a query is current.
 */
package uk.co.valroro.domain.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.HashtagSearchService
import uk.co.valroro.model.HashtagSearchResponse

/**
 * Searches hashtags as the user types. Answers reach [searchResults] while the screen is attached;
 * an empty query clears [currentQuery] and searches nothing.
 */
class SearchHashtagFragmentVM(
    private val hashtagSearchService: HashtagSearchService
) : ViewModel() {

    val currentQuery = MutableLiveData<String?>()

    val searchResults = MutableLiveData<HashtagSearchResponse>()

    private val subscriptions = CompositeSubscription()

    fun attach() {
        // Already holding a subscription means already attached, so a second attach adds nothing.
        if (subscriptions.hasSubscriptions()) return
        // postValue lets answers come from any thread; an error goes to an empty handler and
        // leaves searchResults as they were.
        subscriptions.add(hashtagSearchService.asObservable().subscribe({ searchResults.postValue(it) }, { }))
    }

    fun detach() {
        // clear ends the subscription but keeps the composite usable, so attach can subscribe
        // again later.
        subscriptions.clear()
    }

    fun newQuery(query: String?) {
        if (query.isNullOrEmpty()) {
            // Only the query is cleared; searchResults keep the last answer.
            currentQuery.value = null
        } else {
            currentQuery.value = query
            hashtagSearchService.update(query)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // unsubscribe ends the composite for good, which suits a ViewModel that is being
        // destroyed.
        subscriptions.unsubscribe()
    }
}
