/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout fragment_fm_chat, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_fm_chat

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import uk.co.valroro.omd.R

/*
 * The views of layout fragment_fm_chat, read from a fragment's view by id (what the Kotlin Android
 * Extensions plugin generates for `kotlinx.android.synthetic.main.fragment_fm_chat.*`).
 */

val Fragment.fm_chat_content: EditText
    get() = view!!.findViewById(R.id.fm_chat_content)

/**
 * view!! throws NullPointerException when the fragment has no view; the plugin's generated
 * property gives null then.
 */
val Fragment.fm_chat_send: TextView
    get() = view!!.findViewById(R.id.fm_chat_send)

val Fragment.fm_chat_to: TextView
    get() = view!!.findViewById(R.id.fm_chat_to)
