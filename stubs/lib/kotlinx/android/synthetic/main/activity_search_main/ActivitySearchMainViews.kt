/*
 * Stand-in for the Kotlin Android Extensions compiler plugin, which is not available here: the synthetic
 * view properties of layout activity_search_main, found by their ids.
 */
package kotlinx.android.synthetic.main.activity_search_main

/**
 * The views of layout activity_search_main by their ids, as the Kotlin Android Extensions gave them to an
 * activity and a fragment that show that layout.
 */

val android.app.Activity.list: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(uk.co.valroro.omd.R.id.list)

/**
 * requireView() throws IllegalStateException when the fragment has no view; the plugin's generated
 * property gives null then.
 */
val androidx.fragment.app.Fragment.list: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.list)

val android.app.Activity.no_results: android.view.View
    get() = findViewById(uk.co.valroro.omd.R.id.no_results)

val androidx.fragment.app.Fragment.no_results: android.view.View
    get() = requireView().findViewById(uk.co.valroro.omd.R.id.no_results)
