/*
 * Fragment helpers that run work only while a network is connected. Otherwise they show a
 * no-network snackbar, but only if the fragment still has a view.
 */
package app.comment.ui

import androidx.fragment.app.Fragment
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

fun Fragment.checkOnline(task: () -> Unit) {
    if (NetworkChecker.isAnyNetworkConnected(activity)) task() else view?.let { SnackbarHelper(it).showNoNetworkError() }
}

/**
 * Returns null when the view is gone, so callers skip the snackbar.
 */
fun Fragment.snackbars() =
        if (view != null) SnackbarHelper(activity)
        else null

fun <T: Fragment> T.asyncIfOnline(task: AnkoAsyncContext<T>.() -> Unit) {
    if (NetworkChecker.isAnyNetworkConnected(activity)) doAsync(task = task) else view?.let { showNoNetworkError() }
}

fun Fragment.showNoNetworkError() {
    snackbars()?.let {
        it.showNoNetworkError()
    }
}
