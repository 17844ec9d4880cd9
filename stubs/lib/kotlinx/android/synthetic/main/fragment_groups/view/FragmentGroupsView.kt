/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout view, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_groups.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import uk.co.valroro.omd.R

/*
 * The views of layout fragment_groups, read by id from the inflated layout itself (what the Kotlin
 * Android Extensions plugin generates for `kotlinx.android.synthetic.main.fragment_groups.view.*`).
 */

val View.groups_background: ImageView?
    get() = findViewById(R.id.groups_background)

val View.groups_background_blur: ImageView?
    get() = findViewById(R.id.groups_background_blur)

val View.recycler_view: RecyclerView?
    get() = findViewById(R.id.recycler_view)
