package app.rx

import app.log2.DebugLog
import u.b

/**
 * Forwards every item emitted by this receiver to the observer's onNext, logging each hand-off
 * first.
 */
fun <T> u.a<T>.pipeTo(observer: b<T>) {
    a(object : u.i.b {
        override fun call(o: Any?) {
            DebugLog.tagCount(this@pipeTo.toString() + ": " + o + " --> " + observer.toString())
            // Unchecked cast: an item of another type fails only when the observer uses it.
            observer.onNext(o as T)
        }
    })
}
