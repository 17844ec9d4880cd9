/*
 * Checks the graph first, because navigate(Uri) throws for a link that no destination matches.
 */
package app.nav

import android.net.Uri
import androidx.navigation.NavController

/**
 * Follows the deep link [uri] when one of the destinations of the controller's graph takes it;
 * other links are dropped.
 */
fun NavController.navigateWith(uri: Uri) {
    if (graph.hasDeepLink(uri)) {
        navigate(uri)
    }
}
