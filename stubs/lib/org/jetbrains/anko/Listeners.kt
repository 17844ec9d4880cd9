// Stand-in for Anko's view listener helpers (org.jetbrains.anko:anko-sdk15-listeners): onClick
// and onFocusChange. Anko is not served by the package registries reachable here, so only the
// members that the app calls are written, from the way the app calls them.
package org.jetbrains.anko

import android.view.View

/** Sets [l] as the view's click listener; it receives the clicked view. */
fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

/** Sets [l] as the view's focus change listener. */
fun View.onFocusChange(l: (v: View, hasFocus: Boolean) -> Unit) {
    setOnFocusChangeListener { v, hasFocus -> l(v, hasFocus) }
}
