/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout fragment_archive_items, found by their ids.
 */
package kotlinx.android.synthetic.main.fragment_archive_items

/**
 * The views of layout fragment_archive_items by their ids, as the Kotlin Android Extensions gave them to an
 * activity and a fragment that show that layout.
 */

val android.app.Activity.secondary_image: android.widget.ImageView
    get() = findViewById(uk.co.valroro.omd.R.id.secondary_image)

/**
 * The fragment properties here call requireView(), which throws IllegalStateException while the
 * fragment has no view, before its view is created or after it is destroyed; the plugin's
 * generated lookup gives null in that case.
 */
val androidx.fragment.app.Fragment.secondary_image: android.widget.ImageView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.secondary_image)

val android.app.Activity.article_title: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.article_title)

val androidx.fragment.app.Fragment.article_title: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.article_title)

val android.app.Activity.description: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.description)

val androidx.fragment.app.Fragment.description: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.description)

val android.app.Activity.filters_layout: android.widget.LinearLayout
    get() = findViewById(uk.co.valroro.omd.R.id.filters_layout)

val androidx.fragment.app.Fragment.filters_layout: android.widget.LinearLayout
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.filters_layout)

val android.app.Activity.archive_filter_all: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.archive_filter_all)

val androidx.fragment.app.Fragment.archive_filter_all: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.archive_filter_all)

val android.app.Activity.archive_filter_photo: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.archive_filter_photo)

val androidx.fragment.app.Fragment.archive_filter_photo: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.archive_filter_photo)

val android.app.Activity.archive_filter_video: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.archive_filter_video)

val androidx.fragment.app.Fragment.archive_filter_video: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.archive_filter_video)

val android.app.Activity.archive_filter_live: android.widget.TextView
    get() = findViewById(uk.co.valroro.omd.R.id.archive_filter_live)

val androidx.fragment.app.Fragment.archive_filter_live: android.widget.TextView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.archive_filter_live)

val android.app.Activity.archive_coordinator: android.view.View
    get() = findViewById(uk.co.valroro.omd.R.id.archive_coordinator)

val androidx.fragment.app.Fragment.archive_coordinator: android.view.View
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.archive_coordinator)

val android.app.Activity.collapsing_toolbar: com.google.android.material.appbar.CollapsingToolbarLayout
    get() = findViewById(uk.co.valroro.omd.R.id.collapsing_toolbar)

val androidx.fragment.app.Fragment.collapsing_toolbar: com.google.android.material.appbar.CollapsingToolbarLayout
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.collapsing_toolbar)
