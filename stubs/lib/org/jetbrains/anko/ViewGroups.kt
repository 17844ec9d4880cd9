// Stand-in for Anko's ViewGroup helper forEachChild (org.jetbrains.anko:anko-commons). Anko is
// not served by the package registries reachable here, so only the member that the app calls
// is written, from the way the app calls it.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup

/** Calls [action] with each direct child of the group, in order. */
inline fun ViewGroup.forEachChild(action: (View) -> Unit) {
    for (i in 0 until childCount) {
        action(getChildAt(i))
    }
}
