/*
 * A fragment with no context runs nothing and shows nothing. Otherwise NetworkChecker decides
 * between running the action on the caller's thread and showing a short toast.
 */
package uk.co.valroro.fragment

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.net.NetworkChecker
import uk.co.valroro.omd.R

/**
 * Runs the action when the device has a connected network; otherwise tells the user there is no
 * connection and does not run it.
 */
fun Fragment.runIfOnline(action: () -> Unit) {
    val context = context ?: return
    if (NetworkChecker.isActiveNetworkConnected(context)) {
        action()
    } else {
        Toast.makeText(context, R.string.error_message_network_desc, Toast.LENGTH_SHORT).show()
    }
}
