/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout fragment_magic_link_code, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_magic_link_code

/**
 * The views of layout fragment_magic_link_code by their ids, as the Kotlin Android Extensions gave them to an
 * activity and a fragment that show that layout.
 */

val android.app.Activity.btn_next: android.widget.Button
    get() = findViewById(uk.co.valroro.omd.R.id.btn_next)

/**
 * Each fragment property in this file calls requireView(), which throws IllegalStateException
 * while the fragment has no view; the plugin's generated lookup gives null then.
 */
val androidx.fragment.app.Fragment.btn_next: android.widget.Button
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.btn_next)

val android.app.Activity.subtitle: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.subtitle)

val androidx.fragment.app.Fragment.subtitle: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.subtitle)

val android.app.Activity.image_background: android.widget.ImageView
    get() = findViewById(uk.co.valroro.omd.R.id.image_background)

val androidx.fragment.app.Fragment.image_background: android.widget.ImageView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.image_background)

val android.app.Activity.image_background_overlay: android.widget.ImageView
    get() = findViewById(uk.co.valroro.omd.R.id.image_background_overlay)

val androidx.fragment.app.Fragment.image_background_overlay: android.widget.ImageView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.image_background_overlay)

val android.app.Activity.et_code: android.widget.EditText
    get() = findViewById(uk.co.valroro.omd.R.id.et_code)

val androidx.fragment.app.Fragment.et_code: android.widget.EditText
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.et_code)

val android.app.Activity.progressBar: android.widget.ProgressBar
    get() = findViewById(uk.co.valroro.omd.R.id.progressBar)

val androidx.fragment.app.Fragment.progressBar: android.widget.ProgressBar
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.progressBar)
