// Stand-in for Anko (org.jetbrains.anko:anko-commons, Async.kt): doAsync, uiThread and
// AnkoAsyncContext. Anko is not served by the package registries reachable here, so only the
// members that the app calls are written, from the way the app calls them.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a doAsync block runs in: a weak reference to the object that started it. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Unbounded cached pool, unlike Anko's BackgroundExecutor, which keeps a fixed number of threads.
 */
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [task] on a background thread. A throwable from the task goes to [exceptionHandler], or
 * is printed when there is none.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit(Callable<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            // An explicit null handler prints here; in Anko it drops the throwable.
            if (exceptionHandler != null) exceptionHandler(thr) else thr.printStackTrace()
        }
    })
}

/**
 * Runs [f] with the object that started the block on the main thread: at once when already
 * there, otherwise posted to the main looper. Returns false, and runs nothing, when that object
 * is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
