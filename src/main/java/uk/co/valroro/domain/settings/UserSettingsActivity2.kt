/*
 * Shows the user settings screen: onCreate sets the layout, and each onResume or onRefresh calls
 * setup, which removes any framework PreferenceFragment under the misc prefs tag, puts a new
 * SettingsFragment into the container through the support fragment manager, and applies the
 * default action bar settings.
 */
package uk.co.valroro.domain.settings

import android.os.Bundle
import android.preference.PreferenceFragment
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.listeners.UiRefreshListener
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings

/**
 * Responsible for displaying the overall user settings
 */
class UserSettingsActivity2 : BaseActionBarActivity(), UiRefreshListener {
    override fun onRefresh() {
        super.onRefresh()
        setup()
    }

    private fun setup() {
        (fragmentManager.findFragmentByTag(getString(R.string.misc_prefs_tag)) as PreferenceFragment?)?.also {
            fragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, SettingsFragment().apply {
                    // A new fragment is built on every setup call, and the extras are handed to it
                    // each time.
                    arguments = intent.extras
                })
                .commit()

        ActionBarSettings.factory.defaultSettings().also {
            setActionBarSettings(it)
        }
    }

    override fun onResume() {
        super.onResume()
        setup()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
