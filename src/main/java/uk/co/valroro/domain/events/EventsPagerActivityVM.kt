/*
 * Keeps one activity's event list in LiveData. load subscribes to the repository's list, refresh
 * clears the repository and subscribes again, and setRsvp swaps the answered event into the
 * current list. Errors wrap the current list in EndlessList.Error, so rows stay visible until
 * clearError unwraps them.
 */
package uk.co.valroro.domain.events

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events.members.repository.EventsRepository
import app.list.EndlessList
import app.repository.events.model.entry.EventListEntry
import app.repository.events.model.entry.EventRsvp
import either.Either
import either.toBasicError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2

/**
 * Holds the events list of the events screens in one activity: it follows the repository's list,
 * refreshes it, and sends the user's RSVP answers, putting the updated event in place in the list.
 */
class EventsPagerActivityVM(
    private val eventsRepository: EventsRepository
) : ViewModel() {

    /**
     * Written with postValue from io threads; clearError sets it directly, so clearError must be
     * called on the main thread.
     */
    val events = MutableLiveData<EndlessList<EventListEntry>>()

    private var eventsDisposable: Disposable? = null

    private val rsvpDisposables = CompositeDisposable()

    /**
     * Starts following the repository's events; a second call while already following does nothing.
     */
    fun load() {
        // Null or disposed means the list is not being followed; a live subscription means this
        // call is a repeat.
        if (eventsDisposable?.isDisposed == false) return
        eventsDisposable = eventsRepository.observeEvents()
            .subscribeOn(Schedulers.io())
            .subscribe({ events.postValue(it) }, { error ->
                events.postValue(EndlessList.Error(currentList(), error.toBasicError()))
            })
    }

    /**
     * Drops what the repository holds and follows its list again from the start.
     */
    fun refresh() {
        eventsDisposable?.dispose()
        eventsDisposable = null
        eventsRepository.clear()
        load()
    }

    /**
     * Turns a shown error back into the plain list it carried.
     */
    fun clearError() {
        val current = events.value
        if (current is EndlessList.Error<*>) {
            // The star-projected Error exposes an untyped list; filterIsInstance turns it back
            // into entries.
            events.value = EndlessList.Ready(current.list.filterIsInstance<EventListEntry>())
        }
    }

    fun setRsvp(event: Event2, rsvp: EventRsvp) {
        rsvpDisposables.add(
            eventsRepository.rsvpEvent(event.id, rsvp)
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    when (result) {
                        is Either.Right -> replaceEvent(result.b)
                        is Either.EitherLeft -> events.postValue(EndlessList.Error(currentList(), result.a))
                    }
                }, { error ->
                    events.postValue(EndlessList.Error(currentList(), error.toBasicError()))
                })
        )
    }

    /**
     * Empty before the first emission.
     */
    private fun currentList(): List<EventListEntry> = events.value?.list ?: listOf()

    private fun replaceEvent(updated: Event2) {
        // Example: for [A, X, B] and an updated B, only B's entry is rebuilt, keeping its note. A
        // list without B is reposted unchanged, which still turns an Error into Ready.
        val list = currentList().map {
            if (it is EventListEntry.EventEntry && it.event.id == updated.id) {
                EventListEntry.EventEntry(updated, it.note)
            } else {
                it
            }
        }
        events.postValue(EndlessList.Ready(list))
    }

    /**
     * Stops following the list and any RSVP still being sent.
     */
    fun release() {
        eventsDisposable?.dispose()
        eventsDisposable = null
        // Cleared rather than disposed, so setRsvp can still add requests after release.
        rsvpDisposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }
}
