/*
 * Holds a paged list's state in two subjects. The list subject gives its latest state to new
 * subscribers and starts as NotReady with no items. The publishList subject only passes on states
 * sent after a subscriber joins.
 */
package app.list

import app.kernel.value.Identifiable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class EndlessListStoreImpl<T : Identifiable>(
    var listId: String? = null,
    val statePublisher: PublishSubject<EndlessList<T>> = PublishSubject.create<EndlessList<T>>(),
    val listSubject: BehaviorSubject<EndlessList<T>> =
        BehaviorSubject.createDefault<EndlessList<T>>(EndlessList.NotReady(emptyList()))
) : ListStateManager<T> {

    override val list: BehaviorSubject<EndlessList<T>> get() = listSubject
    override val publishList: PublishSubject<EndlessList<T>> get() = statePublisher
    /**
     * nextPage reads and writes listId directly, so the two always hold the same value, including
     * null.
     */
    override var nextPage: String?
        get() = listId
        set(nextPage) {
            listId = nextPage
        }
}
