/*
 * Holds one result for waiting threads, and the first of set, setException or cancel decides it.
 * Later completion calls are ignored, and cancel then returns false. Each completion writes its
 * volatile field and counts the latch down while holding this object's lock, so two racing
 * completions cannot both record. Waiters in get wake on the count-down, and result then reports
 * cancellation, then an exception wrapped in ExecutionException, then the value.
 */
package app.shared.core.kernel.multithread

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A future completed from outside, once, by set or setException; get blocks until then.
 */
class FutureBarrier<T> : Future<T> {

    private val latch = CountDownLatch(1)
    @Volatile private var value: T? = null
    @Volatile private var exception: Throwable? = null
    @Volatile private var cancelled = false

    fun set(value: T) {
        synchronized(this) {
            // A count of 0 means some completion already ran; the field is written before
            // countDown, so a woken waiter reads it.
            if (latch.count == 0L) return
            this.value = value
            latch.countDown()
        }
    }

    fun setException(exception: Throwable) {
        synchronized(this) {
            if (latch.count == 0L) return
            this.exception = exception
            latch.countDown()
        }
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        synchronized(this) {
            if (latch.count == 0L) return false
            cancelled = true
            latch.countDown()
            return true
        }
    }

    override fun isCancelled(): Boolean = cancelled

    override fun isDone(): Boolean = latch.count == 0L

    override fun get(): T {
        latch.await()
        return result()
    }

    override fun get(timeout: Long, unit: TimeUnit): T {
        // The latch count stays 1 past the deadline, so nothing is read and the caller gets
        // TimeoutException.
        if (!latch.await(timeout, unit)) throw TimeoutException()
        return result()
    }

    private fun result(): T {
        if (cancelled) throw java.util.concurrent.CancellationException()
        exception?.let { throw ExecutionException(it) }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
