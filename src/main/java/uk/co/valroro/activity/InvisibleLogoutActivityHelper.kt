/*
 * An activity with no layout whose only work happens in onCreate. It gets its dependencies from
 * the application component, then passes itself to AppDataClearer, which clears the data and signs
 * the user out.
 */
package uk.co.valroro.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.data.AppDataClearer
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication

/**
 * A screen without a view that the network client opens when the server no longer accepts the
 * session (401 or 403): it signs the user out and clears the app's data, after which the startup
 * screen opens alone in place of the old session's screens.
 */
class InvisibleLogoutActivityHelper : FragmentActivity() {

    @Inject
    lateinit var appDataClearer: AppDataClearer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, or the lateinit appDataClearer would throw when used below.
        DiscipleApplication.appComponent.injectInvisibleLogoutActivityHelper(this)
        // A re-created instance (after a configuration change) does not sign out a second time.
        if (savedInstanceState == null) {
            appDataClearer.clearAppDataAndLogout(this)
        }
    }
}
