/*
 * Sets up one NavController for the bottom-tab screen. The main graph is inflated, its home start
 * screen may be switched, and it is set with wall arguments; then menu item ids are mapped to tab
 * graph ids. The selection and reselection listeners drive the controller through openTab and
 * firstScreen. A destination listener walks up from each new destination to the tab graph that
 * holds it and checks that item, so back presses and deep links keep the bar in step. The
 * controller is returned wrapped in a LiveData whose value is set once.
 */
package app.nav

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import uk.co.valroro.domain.wall.WallFragment
import uk.co.valroro.helpers.navmenu.Section
import uk.co.valroro.model.Group
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.LeftIconMode

/**
 * Ties the bottom navigation bar to the navigation host in [containerId]: the bar's items, in
 * order, open the tabs' graphs [navGraphIds] (item i opens navGraphIds[i]). Opening a tab pops
 * back to the home tab's first screen first, and choosing the tab already shown returns it to its
 * first screen. The home tab's first screen is the configured home section ([home]): the groups
 * for a section of type home, as the menu opens it, or else its wall.
 * A deep link in [intent] is followed after that.
 */
fun setupNavigation(
    bottomNav: BottomNavigationView,
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    @IdRes containerId: Int,
    intent: Intent,
    home: Section?
): LiveData<NavController> {
    // The cast throws if the container holds anything other than a NavHostFragment.
    val navHost = fragmentManager.findFragmentById(containerId) as NavHostFragment
    val navController = navHost.navController

    // The graph is set here, once, with the home section's arguments.
    val graph = navController.navInflater.inflate(R.xml.nav_main)
    // A home section of type home opens the groups, as AppNavigator.navigateToSection does.
    if (home?.type == Section.SectionType.home) {
        (graph.findNode(R.id.navigation_home) as NavGraph).startDestination = R.id.homeGroupsFragment
    }
    // The start destination has to be changed before this call, because setGraph opens the start
    // screen with these arguments.
    navController.setGraph(graph, homeArguments(home))

    val tabOf = HashMap<Int, Int>()
    val menu = bottomNav.menu
    // Items and graphs are paired by position up to the shorter list. For example, five items and
    // four graphs leave the fifth item unmapped, and selecting it returns false, so the bar does
    // not switch.
    for (index in 0 until minOf(menu.size(), navGraphIds.size)) {
        tabOf[menu.getItem(index).itemId] = navGraphIds[index]
    }

    bottomNav.setOnNavigationItemSelectedListener { item ->
        val tab = tabOf[item.itemId] ?: return@setOnNavigationItemSelectedListener false
        openTab(navController, tab)
        true
    }
    bottomNav.setOnNavigationItemReselectedListener { item ->
        val tab = tabOf[item.itemId] ?: return@setOnNavigationItemReselectedListener
        // Pops to the tab's first screen and keeps it; if that screen is not on the back stack,
        // nothing is popped.
        navController.popBackStack(firstScreen(navController, tab), false)
    }
    navController.addOnDestinationChangedListener { _, destination, _ ->
        var node = destination.parent
        // Starts with the destination itself, in case it is a tab graph, then climbs its parents;
        // a screen inside a tab's sub-graph finds the tab two levels up.
        var tab: Int? = if (navGraphIds.contains(destination.id)) destination.id else null
        while (tab == null && node != null) {
            if (navGraphIds.contains(node.id)) tab = node.id
            node = node.parent
        }
        val itemId = tabOf.entries.firstOrNull { it.value == tab }?.key
        // Checking the item, rather than setting selectedItemId, does not fire the selection
        // listener, which would navigate again.
        if (itemId != null && bottomNav.selectedItemId != itemId) {
            bottomNav.menu.findItem(itemId)?.isChecked = true
        }
    }

    // Runs after the graph and listeners are set, so a followed link also updates the bar.
    navController.handleDeepLink(intent)

    // Nothing here keeps this LiveData, so its value never changes after creation.
    return MutableLiveData(navController)
}

// The tabs open on top of the home tab's first screen, so popping back to it shows the home tab.
private fun openTab(navController: NavController, @IdRes tab: Int) {
    // The first screen of the graph's start tab, which is the home tab.
    val home = firstScreen(navController, navController.graph.startDestination)
    val options = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setPopUpTo(home, false)
        .build()
    // The home tab is shown by popping back to its first screen, not by navigating to it.
    if (tab == navController.graph.startDestination) {
        navController.popBackStack(home, false)
    } else {
        // Popping to home first leaves at most one other tab above the home screen, and single-top
        // avoids a second copy of a tab already on top.
        navController.navigate(tab, null, options)
    }
}

/** The first screen of a tab's graph: popping back to the graph itself would leave no screen shown. */
private fun firstScreen(navController: NavController, @IdRes tab: Int): Int =
    (navController.graph.findNode(tab) as NavGraph).startDestination

/**
 * The arguments of the home tab's first screen, the wall of the configured home section ([home]):
 * its wall, or the feed of all the user's groups when it names none. There is no back arrow on
 * the home tab.
 */
private fun homeArguments(home: Section?): Bundle {
    // For example, a section with a wall id opens that wall, while no section, or one without a
    // wall id, opens the feed of a member, public, onefeed Group.
    val wallId = home?.wallId
    return if (wallId != null) {
        WallFragment.createArguments(wallId, LeftIconMode.NONE)
    } else {
        WallFragment.createArguments(
            Group(membershipStatus = UserMembership.MEMBER, membershipType = MembershipType.PUBLIC, onefeed = true),
            LeftIconMode.NONE
        )
    }
}
