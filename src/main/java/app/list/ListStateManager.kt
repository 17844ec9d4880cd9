/*
 * Keeps a paginated list's state as a small state machine. Each public operation turns its input
 * into an EndlessListEvent, and reduceEvent passes it to a reducer chosen by the current
 * EndlessList variant (NotReady, Loading, Ready or Error). applyListState then handles the result.
 * A Right value is pushed to publishList first and then to list, and the last value held by list
 * is the current state for later calls. A Left ListStateMarker drops the event without any
 * emission.
 */
package app.list

import either.Either
import app.kernel.value.Identifiable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

interface ListStateManager<T: Identifiable> {

    /**
     * Set before the new list is emitted, so subscribers reacting to that emission already see the
     * new page token.
     */
    var nextPage: String?

    val list: BehaviorSubject<EndlessList<T>>

    /**
     * Gets every new state just before list does, but keeps no value for late subscribers.
     */
    val publishList: PublishSubject<EndlessList<T>>

    /**
     * Seed for fresh NotReady states built by reset, replaceList, append(list) and
     * getCurrentState.
     */
    fun createEmptyList2(): List<T> = emptyList()

    fun applyListState(newListState: Either<ListStateMarker, EndlessList<T>>) {
        // The left branch is empty, so a Left result leaves both subjects untouched.
        newListState.fold(
                {},
                {
                    publishList.onNext(it)
                    list.onNext(it)
                }
        )
    }

    fun reset() {
        // Reduces from a fresh NotReady rather than the current state, so the result is an empty
        // NotReady whatever state came before.
        applyListState(reduceEvent(EndlessList.NotReady(createEmptyList2()), EndlessListEvent.Reset))
    }

    /**
     * From Loading, StartLoading yields Left, so repeated calls emit nothing while a load is
     * running. From any other state the existing items carry over into Loading.
     */
    fun loading() = applyListState(reduceEvent(getCurrentState(), EndlessListEvent.StartLoading))

    fun replaceList(list: List<T>, nextPage: String?) {
        this.nextPage = nextPage
        // The current state is ignored: NotReady plus Loaded gives Ready holding exactly list.
        val oldList: EndlessList.NotReady<T> = EndlessList.NotReady(createEmptyList2())
        applyListState(reduceEvent(oldList, EndlessListEvent.Loaded(null, list)))
    }

    fun append(item: T) {
        val list: EndlessList<T> = getCurrentState()
        // A null position appends at the end, so Ready [a,b] plus c becomes [a,b,c]. From NotReady
        // the result holds only the item.
        applyListState(reduceEvent(list, EndlessListEvent.Loaded(null, listOf(item))))
    }

    fun append(list: List<T>) {
        // Unlike append(item), this starts from an empty NotReady, so the given list replaces the
        // current items instead of being added to them.
        val oldList: EndlessList.NotReady<T> = EndlessList.NotReady(createEmptyList2())
        applyListState(reduceEvent(oldList, EndlessListEvent.Loaded(null, list)))
    }

    fun appendListBeginning(list: List<T>, nextPage: String?) {
        this.nextPage = nextPage
        // Records go before the current items, except from NotReady, where the old items are not
        // kept.
        applyListState(reduceEvent(getCurrentState(), EndlessListEvent.LoadedToBeginning(list)))
    }

    fun insertPages(position: Int, list: List<T>) {
        var oldList: EndlessList<T> = getCurrentState()
        // From NotReady the position is ignored. Otherwise position must lie within 0..size of the
        // current list, or ArrayList.addAll throws IndexOutOfBoundsException.
        applyListState(reduceEvent(oldList, EndlessListEvent.Loaded(position, list)))
    }

    fun appendPages(list: List<T>, nextPage: String?) {
        this.nextPage = nextPage
        val oldList: EndlessList<T> = getCurrentState()
        applyListState(reduceEvent(oldList, EndlessListEvent.Loaded(null, list)))
    }

    fun error(errorCode: Int? = null, message: String? = null, th: Throwable? = null) {
        val oldList: EndlessList<T> = getCurrentState()
        // The message falls back to the throwable's message and then to "Error". The Error state
        // keeps the current items.
        val message = message ?: (th?.message ?: "Error")

        applyListState(reduceEvent(oldList, EndlessListEvent.ErrorEvent(errorCode, message, th)))
    }

    // null appends the records, 0 puts them first, any other position inserts them there
    fun mergePages(position: Int?, oldList: EndlessList<T>, event: EndlessListEvent.Loaded<*>): Either<ListStateMarker, EndlessList<T>>  = when {

        // Old [a,b] with records [c] gives [a,b,c]. The unchecked cast only fails when an element
        // is later used as T.
        position == null -> Either.Right(EndlessList.Ready(oldList.list + event.records as List<T>))

        position == 0 -> Either.Right(
                EndlessList.Ready(ArrayList<T>().apply {
                    // Old [a,b] with records [c] at position 0 gives [c,a,b].
                    addAll((event.records as List<T>))
                    addAll(oldList.list)
                })
        )

        else -> Either.Right(
                EndlessList.Ready(ArrayList<T>(oldList.list).apply {
                    // Old [a,b,c] with position 1 and records [x] gives [a,x,b,c].
                    addAll(position, event.records as List<T>)
                })
        )
    }

    /**
     * Gives the same list as mergePages with position 0.
     */
    fun reduceLoadedBeginning(oldList: EndlessList<T>, event: EndlessListEvent.LoadedToBeginning<*>): Either<ListStateMarker, EndlessList<T>> = Either.Right(
            EndlessList.Ready(ArrayList<T>().apply {
                addAll((event.records as List<T>))
                addAll(oldList.list)
            })
    )

    // Current state, or an empty not-ready list when nothing has been emitted yet
    private fun getCurrentState(): EndlessList<T> = list.value ?: EndlessList.NotReady(createEmptyList2())

    /**
     * The when has no else branch, so a new EndlessList variant needs its own branch here.
     */
    private fun reduceEvent(oldList: EndlessList<T>, event: EndlessListEvent): Either<ListStateMarker, EndlessList<T>> = when(oldList) {
        is EndlessList.NotReady<T> -> reduceNotReady(oldList, event)
        is EndlessList.Loading<T> -> reduceLoading(oldList, event)
        is EndlessList.Ready<T> -> reduceReady(oldList, event)
        is EndlessList.Error<T> -> reduceError(oldList, event)
    }

    private fun reduceNotReady(oldList: EndlessList.NotReady<T>, event: EndlessListEvent): Either<ListStateMarker, EndlessList<T>> = when(event) {
        is EndlessListEvent.StartLoading -> Either.Right(EndlessList.Loading(oldList.list))
        is EndlessListEvent.ErrorEvent ->  Either.Right(EndlessList.Error(oldList.list, event.toBasicError()))
        is EndlessListEvent.Loaded<*> ->Either.Right(EndlessList.Ready(event.records as List<T>))
        is EndlessListEvent.LoadedToBeginning<*> -> Either.Right(EndlessList.Ready(event.records as List<T>))
        is EndlessListEvent.Reset -> Either.Right(EndlessList.NotReady(emptyList()))
    }

    private fun reduceReady(oldList: EndlessList.Ready<T>, event: EndlessListEvent): Either<ListStateMarker, EndlessList<T>> = when(event) {
        is EndlessListEvent.StartLoading -> Either.Right(EndlessList.Loading(oldList.list))
        is EndlessListEvent.ErrorEvent -> Either.Right(EndlessList.Error(oldList.list, event.toBasicError()))
        is EndlessListEvent.Loaded<*> -> mergePages(event.position, oldList, event)
        is EndlessListEvent.LoadedToBeginning<*> -> reduceLoadedBeginning(oldList, event)
        is EndlessListEvent.Reset ->  Either.Right(EndlessList.NotReady(emptyList()))
    }

    /**
     * Loading is the only state that rejects an event, namely StartLoading. Every other state and
     * event pair yields a new state.
     */
    private fun reduceLoading(oldList: EndlessList.Loading<T>, event: EndlessListEvent): Either<ListStateMarker, EndlessList<T>> = when(event) {
        is EndlessListEvent.StartLoading -> Either.Left(ListStateMarker)
        is EndlessListEvent.ErrorEvent -> Either.Right(EndlessList.Error(oldList.list, event.toBasicError()))
        is EndlessListEvent.Loaded<*> -> mergePages(event.position, oldList, event)
        is EndlessListEvent.LoadedToBeginning<*> -> reduceLoadedBeginning(oldList, event)
        is EndlessListEvent.Reset ->  Either.Right(EndlessList.NotReady(emptyList()))
    }

    /**
     * Loaded events merge into the items kept from before the error, just as they do from Ready.
     */
    private fun reduceError(oldList: EndlessList.Error<T>, event: EndlessListEvent): Either<ListStateMarker, EndlessList<T>> = when(event) {
        is EndlessListEvent.StartLoading ->  Either.Right(EndlessList.Loading(oldList.list))
        is EndlessListEvent.ErrorEvent -> Either.Right(EndlessList.Error(oldList.list, event.toBasicError()))
        is EndlessListEvent.Loaded<*> -> mergePages(event.position, oldList, event)
        is EndlessListEvent.LoadedToBeginning<*> -> reduceLoadedBeginning(oldList, event)
        is EndlessListEvent.Reset ->  Either.Right(EndlessList.NotReady(emptyList()))
    }
}
