/*
 * Hosts the app's bottom-navigation screen: it themes the four tab icons, links them to navigation
 * graphs through setupNavigation, and keeps the resulting LiveData of NavController for up
 * navigation. The back key goes first to the nav host's child fragments. Only when that back stack
 * is empty does a two-press confirmation finish the activity. On resume, a push-notification
 * payload in the launching intent is parsed as JSON and handed to the deep-link executor once.
 * Window focus changes are rebroadcast on the EventBus.
 */
package uk.co.valroro.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.activity.base.BaseActionBarActivity
import app.comment.ui.Dismissable
import app.events2.EventBus
import app.events2.OnWindowFocusChanged as WindowFocusChangedEvent
import app.events2.deeplink.DeepLinkCallback
import app.helpers.AppNavigator
import app.helpers.DeepLinkHandler
import app.nav.setupNavigation
import app.ui.tint.style.currentTheme
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import uk.co.valroro.deeplink.pn.GcmReceiverNew
import uk.co.valroro.omd.R

@SuppressLint("SourceLockedOrientationActivity")
class MainActivity : BaseActionBarActivity() {

    /**
     * Set by setupBottomNavigationBar and null until then, in which case onSupportNavigateUp
     * returns false.
     */
    private var currentNavController: LiveData<NavController>? = null

    /**
     * True only during the 2000 ms window after the first back press on an empty stack.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val backStackEntryCount = fragment?.childFragmentManager?.backStackEntryCount
        // A missing host fragment makes the count null rather than 0, so that case takes the else
        // branch, where lastFrag is null and super.onBackPressed() runs.
        if (backStackEntryCount == 0){
            if (!doubleBackToExitPressedOnce) {
                this.doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_LONG).show()

                // After two seconds the flag resets, so a later press shows the toast again
                // instead of exiting.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
            else{
                finish()
            }
        }
        else{

            val fragBackStack = fragment?.childFragmentManager?.fragments
            val lastFrag = fragBackStack?.get(fragBackStack.size-1)
            // The topmost child fragment can take the back press: if it is a Dismissable whose
            // isActive() returns true, nothing else happens here.
            if(lastFrag !is Dismissable || !lastFrag.isActive()) {
                super.onBackPressed()
            }

        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //Force app to keep portrait orientation for the whole app
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.activity_main_bottom_nav)

        // A fresh start sets up the tabs here, and a recreation does it in onRestoreInstanceState,
        // so setup runs once per creation.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }
        
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {

        super.onRestoreInstanceState(savedInstanceState)

        setupBottomNavigationBar()
    }

    override fun onResume() {
        super.onResume()
        if(null != intent.getStringExtra(GcmReceiverNew.PnKey)){
            val element = JsonParser.parseString(intent.getStringExtra(GcmReceiverNew.PnKey))
            if(element is JsonObject) {
                val dls = deepLinkExecutor.create(element)
                if (dls != null) {
                    deepLinkExecutor.execute(
                        DeepLinkCallback(
                            DeepLinkHandler(
                                this,
                                Navigation.findNavController(this, R.id.nav_host_fragment)
                            ),
                            AppNavigator(this)
                        ),
                        false,
                        dls
                    )
                    // Removing the extra stops later onResume calls from replaying the same deep
                    // link; when the payload is not a JSON object or create returns null, the
                    // extra stays.
                    intent.removeExtra(GcmReceiverNew.PnKey)
                    return
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Posting defers the event to a later message on this thread's queue, after the framework
        // callback has returned.
        Handler().post {
            EventBus.post(WindowFocusChangedEvent(hasFocus))
        }
    }

    fun getBackstackEntryCount(): Int{
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        return fragment?.childFragmentManager?.backStackEntryCount ?: 0
    }

    private fun setupBottomNavigationBar() {


        val navGraphIds = listOf(R.id.navigation_home, R.id.navigation_profile,
                R.id.navigation_notifications, R.id.navigation_menu)


        val navView = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        val menu = navView.menu
        // Clearing the tint list lets the themed drawables keep their own colours.
        navView.itemIconTintList = null
        navView.setBackgroundColor(currentTheme(this).color("top_bar_background"))

        // Menu indices 0 to 3 follow the order of navGraphIds above.
        val item0 = menu.getItem(0)
        item0.icon = currentTheme(this).drawable("home_button")

        val item1 = menu.getItem(1)
        item1.icon = currentTheme(this).drawable("profile_button")

        val item2 = menu.getItem(2)
        item2.icon = currentTheme(this).drawable("notifications_button")

        val item3 = menu.getItem(3)
        item3.icon = currentTheme(this).drawable("menu_button")

        currentNavController = setupNavigation(
                navView, navGraphIds, supportFragmentManager, R.id.nav_host_fragment, intent, jsonConfiguration.getHome())

        addNotificationBadge()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Delegates to the NavController of the current tab.
        return currentNavController?.value?.navigateUp() ?: false
    }

}
