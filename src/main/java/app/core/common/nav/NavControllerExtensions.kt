/*
 * Guards NavController.navigate against ids that cannot be used from the current destination.
 */
package app.core.common.nav

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController

/**
 * Navigates by the action or destination [resId] only when it can be reached from where the
 * controller is, so a second tap that arrives after the first has already navigated away is
 * dropped instead of failing.
 */
fun NavController.navigateSafe(@IdRes resId: Int, args: Bundle? = null) {
    val from = currentDestination ?: graph
    // An action must belong to the current destination, or to the graph when there is none. A
    // destination id found anywhere in the graph always navigates.
    if (from.getAction(resId) != null || graph.findNode(resId) != null) {
        navigate(resId, args)
    }
}
