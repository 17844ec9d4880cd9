/*
 * A Future completed by hand: set or setException stores a result under the lock and wakes every
 * thread blocked in get. Those threads then return the value or throw the error wrapped in a
 * RuntimeException.
 */
package app.async

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SettableFuture<T> : Future<T> {

    val lock = ReentrantLock()

    val condition = lock.newCondition()

    var done: Boolean = false

    var value: T? = null

    var error: Throwable? = null

    fun set(value: T) = lock.withLock {
        done = true
        this.value = value
        condition.signalAll()
    }

    fun setException(error: Throwable) = lock.withLock {
        done = true
        this.error = error
        condition.signalAll()
    }


    /**
     * Marks the future done with neither a value nor an error, so waiters wake and get then throws
     * a RuntimeException.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        lock.withLock {
            done = true
            condition.signalAll()
            return true
        }
    }

    override fun isCancelled() = false

    override fun isDone() = done

    override fun get() = lock.withLock {
        while (!done) {
            condition.await()
        }
        if (error != null) {
            throw RuntimeException(error)
        } else {
            value ?: throw RuntimeException(error)
        }
    }

    override fun get(timeout: Long, unit: TimeUnit) = lock.withLock {
        var nanos = unit.toNanos(timeout)
        while (!done) {
            if (nanos <= 0L) {
                throw TimeoutException()
            }
            // awaitNanos returns the time left, so wakeups without completion shrink the budget; a
            // 2 second timeout starts at 2000000000 nanos and throws TimeoutException once that
            // reaches zero.
            nanos = condition.awaitNanos(nanos)
        }
        if (error != null) {
            throw RuntimeException(error)
        } else {
            value ?: throw RuntimeException(error)
        }
    }

}
