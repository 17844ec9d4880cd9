/*
 * Runs the blocking lookup that subclasses supply through find on the RxJava io scheduler. It
 * delivers the result to callbacks on the Android main thread. Only one subscription is kept at a
 * time, so cancel or the next search stops the previous one.
 */
package app.inject

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Looks up the items that match a typed tag. The lookup runs off the main thread and its result
 * comes back on it; a new search drops the one still running, so an older answer never replaces a
 * newer one.
 */
abstract class BaseSearch<T> {

  private var subscription: Subscription? = null

  /** The items for the query (delimiter included) typed in the post with this id. */
  protected abstract fun find(query: String, postId: Long): List<T>

  fun search(query: String, postId: Long, onResult: (List<T>) -> Unit, onError: (Throwable) -> Unit) {
    // Unsubscribing first means a lookup still in flight never calls onResult or onError.
    subscription?.unsubscribe()
    subscription = Observable.fromCallable { find(query, postId) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ onResult(it) }, { onError(it) })
  }

  /**
   * Clearing the field as well lets a later search start with nothing to stop.
   */
  fun cancel() {
    subscription?.unsubscribe()
    subscription = null
  }
}
