/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout fragment_music_album, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_music_album

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import uk.co.valroro.omd.R

/*
 * The views of layout fragment_music_album, looked up in a fragment's view by id, as the Kotlin
 * Android Extensions' synthetic properties give them. The name and cover are always there; the
 * other views may be left out of a layout variant, so they can be null.
 */

val Fragment.album_name: TextView
    get() = requireView().findViewById(R.id.album_name)

/**
 * requireView() throws IllegalStateException when the fragment has no view, where the plugin gives
 * null.
 */
val Fragment.album_cover: ImageView
    get() = requireView().findViewById(R.id.album_cover)

val Fragment.album_numtracks: TextView?
    get() = view?.findViewById(R.id.album_numtracks)

val Fragment.album_length: TextView?
    get() = view?.findViewById(R.id.album_length)

val Fragment.album_copyright: TextView?
    get() = view?.findViewById(R.id.album_copyright)

val Fragment.album_date: TextView?
    get() = view?.findViewById(R.id.album_date)
