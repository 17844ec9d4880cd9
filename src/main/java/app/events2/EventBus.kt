/*
 * Process-wide bus: post pushes any object into one subject, and observe filters it by class.
 */
package app.events2

import io.reactivex.Observable

import io.reactivex.subjects.PublishSubject

object EventBus {

  @JvmField
  val publisher = PublishSubject.create<Any>()

  fun post(event: Any) {
    publisher.onNext(event)
  }

  fun <T> observe(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)

}
