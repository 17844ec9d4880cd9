/*
 * Subscribes to the observable and hands each emitted item to the observer's onNext, after logging
 * source, item and target through DebugLog.tagCount.
 */
package app.rx

import app.log2.DebugLog
import rx.Observable
import rx.Observer
import rx.functions.Action1

fun <T> Observable<T>.pipeTo(observer: Observer<T>) {
    subscribe(object : Action1<Any?> {
        override fun call(o: Any?) {
            DebugLog.tagCount(this@pipeTo.toString() + ": " + o + " --> " + observer.toString())
            observer.onNext(o as T)
        }
    })
}
