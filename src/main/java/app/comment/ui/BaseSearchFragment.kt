/*
 * Base for search screens. It puts a SearchView into the options menu, restyles the platform's
 * inner search widgets with the current theme's top bar text colour, and passes typed text,
 * submitted queries and suggestion taps to overridable hooks. onViewCreated turns on the options
 * menu and installs the activity's toolbar as the support action bar, so the search item appears
 * there. Subclasses must implement newQuery and may override queryTextChanged, suggestionClicked
 * and showSearchSuggestionMagnifier.
 */
package app.comment.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.helpers.ImageUtils
import app.log2.DebugLog
import app.mediaplayer.tabs.ActionBarSettings
import app.ui.tint.style.currentTheme
import app.ui.tint.style.withAlpha
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.omd.R

abstract class BaseSearchFragment : BaseRecyclerFragment2() {

    /**
     * Stays null until onCreateOptionsMenu has run.
     */
    var searchView: SearchView? = null

    init {
        // Injection happens at construction, before any lifecycle callback runs.
        DiscipleApplication.appComponent.inject(this)
    }

    // Looks up the platform's internal text field of a SearchView
    protected fun findSearchViewTextView(searchView: View): AutoCompleteTextView {
        // The framework id is resolved by name at runtime. If no such view is found, the non-null
        // cast throws rather than returning null.
        return searchView.findViewById<View>(resources.getIdentifier("android:id/search_src_text", null, null)) as AutoCompleteTextView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_activity, menu)

        val searchItem = menu.findItem(R.id.action_search)
        // The cast is to a non-null type, so a missing item or action view throws here instead of
        // leaving searchView null.
        searchView = searchItem?.actionView as SearchView

        searchView?.run {
            // The inner text field gets the theme's top bar text colour at 0.2 alpha as its
            // background, and the same colour at full strength as its text colour.
            val id = getContext().getResources().getIdentifier("android:id/search_src_text", null, null)
            (findViewById(id) as TextView?)?.setBackgroundColor(withAlpha(currentTheme(this@BaseSearchFragment)["top_bar_text"], 0.2f))
            (findViewById(id) as TextView?)?.setTextColor(currentTheme(this@BaseSearchFragment)["top_bar_text"])

            val theSearchIconId = getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null)
            val theSearchText = findSearchViewTextView(this)
            // These casts are to non-null types and throw if the framework ids do not resolve to
            // views.
            val theSearchIcon = (findViewById(theSearchIconId) as ImageView)
            val thisEditBox = (findViewById(getContext().getResources().getIdentifier("android:id/search_edit_frame", null, null)) as LinearLayout)


            // The hint uses the same theme colour, with its opacity taken from a percentage stored
            // in resources.
            theSearchText.setHintTextColor(ImageUtils.applyAlpha(this@BaseSearchFragment.resources, currentTheme(this@BaseSearchFragment)["top_bar_text"], R.integer.ref_actionbar_search_hint_text_opacity_percent))
            theSearchText.setTextColor(currentTheme(this@BaseSearchFragment)["top_bar_text"])

            val searchPlateId = getContext().getResources().getIdentifier("android:id/search_plate", null, null)
            // A missing search plate is turned into a TypeCastException and caught, so the
            // transparent background is skipped and the event is only logged.
            try {
                (findViewById<View>(searchPlateId)
                        ?: throw TypeCastException("null cannot be cast to non-null type android.view.View"))
                        .setBackgroundColor(this@BaseSearchFragment.resources.getColor(R.color.fixed_color_transparent))
            } catch (e: TypeCastException) {
                DebugLog.tagCount("Cannot find searchView background, ignoring colour change")
            }

            // By default the magnifier drawable is cleared. When a subclass enables it, the icon
            // and edit frame left margins are zeroed instead.
            if (!showSearchSuggestionMagnifier()) {
                theSearchIcon.setImageDrawable(null)
            } else {
                (theSearchIcon.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                (thisEditBox.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
            }

            // Keeps the field expanded rather than collapsed to an icon.
            setIconifiedByDefault(false)
            queryHint = "Search"
            // Text changes return whatever the hook returns. A submit always reports the event as
            // handled, so the SearchView skips its default submit action.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(text: String?): Boolean {
                    return queryTextChanged(text)
                }

                override fun onQueryTextSubmit(text: String?): Boolean {
                    newQuery(text)
                    return true
                }
            })

            setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                // Returning false leaves selection to the SearchView's default handling.
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                override fun onSuggestionClick(position: Int): Boolean {
                    return suggestionClicked(position)
                }
            })

            // Lets the field stretch across the whole toolbar.
            setMaxWidth(Integer.MAX_VALUE)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    open fun queryTextChanged(text: String?): Boolean {
        // noop by default but can be overridden
        return false
    }

    open fun suggestionClicked(position: Int): Boolean {
        // noop by default but can be overridden
        return false
    }

    /**
     * Receives the submitted text, which may be null.
     */
    abstract fun newQuery(query: String?)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The options menu must be enabled for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true)
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        // The casts below assume the host is an AppCompatActivity. A different or missing activity
        // makes them throw.
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)

        // Setup toolbar as actionbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        // Get support actionbar
        val actionBar = (activity as AppCompatActivity).supportActionBar;

        // Show the up arrow and clear title and subtitle
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = ""
        actionBar?.subtitle = ""
    }

    open fun showSearchSuggestionMagnifier(): Boolean {
        return false
    }

    override fun getBottomNavBarVisibility(): Int {
        return View.GONE
    }

    override fun getActionBarSettings() = ActionBarSettings.factory.searchSettings()
}
