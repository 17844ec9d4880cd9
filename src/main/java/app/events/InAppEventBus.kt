/*
 * Passes each posted event to the subscribers of events at that moment; later subscribers do not
 * receive earlier events.
 */
package app.events

import io.reactivex.subjects.PublishSubject

class InAppEventBus {
    val events = PublishSubject.create<InAppEvent>()
    fun post(inAppEvent: InAppEvent) {
        events.onNext(inAppEvent)
    }

}
