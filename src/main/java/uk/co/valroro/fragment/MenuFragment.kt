/*
 * Builds the menu in code as a bare ListView, with no layout file. The configuration's sections go
 * to NavDrawerAdapter, with the fragment itself as the click listener. A click then goes through
 * AppNavigator, which decides where the section leads.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.adapter.NavDrawerAdapter
import app.client.core.menu.MenuPresenter
import app.helpers.AppNavigator
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.navmenu.Section
import uk.co.valroro.omd.R
import javax.inject.Inject

/**
 * The screen of the app's navigation menu: the sections of the JSON configuration, one row each
 * (NavDrawerAdapter), a tap opening the section's screen, web page, store or support page; its
 * toolbar carries the settings cog.
 */
class MenuFragment : app.comment.ui.BaseFragment2(), NavDrawerAdapter.NavDrawerClickListener {

    @Inject
    lateinit var menuPresenter: MenuPresenter

    init {
        // Running in init fills menuPresenter as soon as the fragment exists. This includes when
        // the system recreates it through the no-argument constructor.
        DiscipleApplication.getComponent().injectMenuFragment(this)
    }

    override fun getActionBarSettings(): ActionBarSettings =
        ActionBarSettings.createSearchTitled(getString(R.string.bottom_nav_menu), true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).apply {
            // A configuration without sections gives an empty menu rather than a failure.
            adapter = NavDrawerAdapter(requireContext(), R.layout.navigation_drawer_list_element,
                jsonConfiguration.sections ?: emptyList(), this@MenuFragment)
        }

    override fun onSectionClick(section: Section, position: Int) {
        // A new navigator is bound to the current activity on each click. requireActivity throws
        // if the fragment is no longer attached.
        AppNavigator(requireActivity()).navigateToSection(section)
    }
}
