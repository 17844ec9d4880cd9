/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout fragment_groups, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_groups

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import uk.co.valroro.omd.R

/*
 * The views of layout fragment_groups, read from a fragment's view by id (what the Kotlin Android
 * Extensions plugin generates for `kotlinx.android.synthetic.main.fragment_groups.*`).
 */

val Fragment.groups_background: ImageView
    get() = view!!.findViewById(R.id.groups_background)

/**
 * view!! throws NullPointerException when the fragment has no view, where the plugin's property
 * gives null.
 */
val Fragment.groups_background_blur: ImageView
    get() = view!!.findViewById(R.id.groups_background_blur)

val Fragment.recycler_view: RecyclerView
    get() = view!!.findViewById(R.id.recycler_view)
