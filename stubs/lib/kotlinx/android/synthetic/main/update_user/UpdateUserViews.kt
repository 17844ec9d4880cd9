/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout update_user, found by their ids.
 */
package kotlinx.android.synthetic.main.update_user

/**
 * The views of layout update_user by their ids, as the Kotlin Android Extensions gave them to an
 * activity and a fragment that show that layout.
 */

val android.app.Activity.profile_edit_container: android.widget.LinearLayout
    get() = findViewById(uk.co.valroro.omd.R.id.profile_edit_container)

/**
 * Every fragment property in this file calls requireView(), which throws IllegalStateException
 * while the fragment has no view, before its view is created or after it is destroyed; the
 * plugin's generated lookup gives null then.
 */
val androidx.fragment.app.Fragment.profile_edit_container: android.widget.LinearLayout
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.profile_edit_container)

val android.app.Activity.update_username_container: android.widget.LinearLayout
    get() = findViewById(uk.co.valroro.omd.R.id.update_username_container)

val androidx.fragment.app.Fragment.update_username_container: android.widget.LinearLayout
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.update_username_container)

val android.app.Activity.umg_tc: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.umg_tc)

val androidx.fragment.app.Fragment.umg_tc: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.umg_tc)

val android.app.Activity.avatar_image: android.widget.ImageView
    get() = findViewById(uk.co.valroro.omd.R.id.avatar_image)

val androidx.fragment.app.Fragment.avatar_image: android.widget.ImageView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.avatar_image)

val android.app.Activity.update_profile_p_done_button: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.update_profile_p_done_button)

val androidx.fragment.app.Fragment.update_profile_p_done_button: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.update_profile_p_done_button)

val android.app.Activity.mail_list: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(uk.co.valroro.omd.R.id.mail_list)

val androidx.fragment.app.Fragment.mail_list: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.mail_list)

val android.app.Activity.mail_list_label: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.mail_list_label)

val androidx.fragment.app.Fragment.mail_list_label: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.mail_list_label)

val android.app.Activity.update_user_background_image: android.widget.ImageView
    get() = findViewById(uk.co.valroro.omd.R.id.update_user_background_image)

val androidx.fragment.app.Fragment.update_user_background_image: android.widget.ImageView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.update_user_background_image)

val android.app.Activity.update_user_background_overlay: android.view.View
    get() = findViewById(uk.co.valroro.omd.R.id.update_user_background_overlay)

val androidx.fragment.app.Fragment.update_user_background_overlay: android.view.View
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.update_user_background_overlay)
