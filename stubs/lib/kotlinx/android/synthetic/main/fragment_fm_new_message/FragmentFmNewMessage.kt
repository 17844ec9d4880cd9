/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout fragment_fm_new_message, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_fm_new_message

import android.widget.TextView
import androidx.fragment.app.Fragment
import uk.co.valroro.omd.R

/*
 * The views of layout fragment_fm_new_message, read from a fragment's view by id (what the Kotlin
 * Android Extensions plugin generates for `kotlinx.android.synthetic.main.fragment_fm_new_message.*`).
 */

val Fragment.continueButton: TextView
    get() = view!!.findViewById(R.id.continueButton)
