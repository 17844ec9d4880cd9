/*
 * Counts entries on the navigation host's child fragment manager rather than on the activity's own
 * fragment manager.
 */
package uk.co.valroro.navigation

import androidx.fragment.app.FragmentActivity
import uk.co.valroro.omd.R

/**
 * How many screens are on the back stack of the activity's navigation host; 0 when it has none.
 */
fun FragmentActivity.getBackStackEntryCount(): Int {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) ?: return 0
    return host.childFragmentManager.backStackEntryCount
}
