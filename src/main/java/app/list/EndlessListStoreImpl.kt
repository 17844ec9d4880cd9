package app.list

import app.kernel.value.Identifiable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * listId holds the next-page token; null means no token is set.
 */
class EndlessListStoreImpl<T : Identifiable>(
    var listId: String? = null,
    val statePublisher: PublishSubject<EndlessList<T>> = PublishSubject.create<EndlessList<T>>(),
    val listSubject: BehaviorSubject<EndlessList<T>> =
        BehaviorSubject.createDefault<EndlessList<T>>(EndlessList.NotReady(emptyList()))
) : ListStateManager<T> {

    override fun getList(): BehaviorSubject<EndlessList<T>> = listSubject
    /**
     * Unlike listSubject, this replays nothing to late subscribers.
     */
    override fun getPublishList(): PublishSubject<EndlessList<T>> = statePublisher
    override fun getNextPage(): String? = listId
    /**
     * Passing null clears the stored token.
     */
    override fun setNextPage(nextPage: String?) {
        listId = nextPage
    }
}
