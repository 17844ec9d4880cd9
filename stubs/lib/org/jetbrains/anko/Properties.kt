// Stand-in for Anko's view property helpers (org.jetbrains.anko:anko-sdk15 and anko-commons
// properties): backgroundColor, singleLine, enabled and image. Anko is not served by the package
// registries reachable here, so only the members that the app uses are written, from the way
// the app uses them.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The view's background colour: set with setBackgroundColor; reads 0 unless it is a plain colour. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

/** Whether the text view keeps its text on one line: set with setSingleLine. */
var TextView.singleLine: Boolean
    get() = isSingleLine
    set(v) = setSingleLine(v)

/** Whether the text view is enabled: set with setEnabled. */
var TextView.enabled: Boolean
    get() = isEnabled
    set(v) = setEnabled(v)

/** The image view's drawable. */
var ImageView.image: Drawable?
    get() = drawable
    set(v) = setImageDrawable(v)
