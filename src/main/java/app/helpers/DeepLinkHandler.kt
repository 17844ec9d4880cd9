package app.helpers

import android.net.Uri
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.billing.SubscriptionStatusManager
import app.log2.DebugLog
import app.mediaplayer.ui.SnackbarHelper
import app.nav.navigateWith
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.IDeepLinkHandler
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.LeftIconMode

class DeepLinkHandler(val context: FragmentActivity? = null, private val navController: NavController? = null) : IDeepLinkHandler {

    private var baseDeeplinkUrl = "deeplink://"

    init {
        // openPremium reads subscriptionStatusManager, and this injection is the only place here
        // that sets it.
        DiscipleApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    override fun openArchive(archiveFolderId: Long, archiveSectionTag: String, deadApp: Boolean) {
        val url = baseDeeplinkUrl+"archive"+"/"+archiveSectionTag+"/"+archiveFolderId+"/"+LeftIconMode.BACK
        val uri = Uri.parse(url)
        navigateTo(uri, deadApp)
    }

    override fun openArticle(articleId: Long, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"articles/"+articleId+"//true")
        navigateTo(uri, deadApp)
    }

    override fun openEvent(eventId: Long, deadApp: Boolean) {
        DebugLog.logEvent("XXX","open event "+baseDeeplinkUrl+"event/"+eventId)
        val uri = Uri.parse(baseDeeplinkUrl+"event/"+eventId)
        navigateTo(uri, deadApp)
    }

    override fun openEvents(deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"events")
        navigateTo(uri, deadApp)
    }

    override fun openFM(currentTab: Int, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"fm/"+currentTab)
        navigateTo(uri, deadApp)
    }

    override fun openFMConversation(conversationId: Long, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"messages/"+conversationId)
        navigateTo(uri, deadApp)
    }

    override fun openGroup(groupId: String, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"group/"+groupId)
        navigateTo(uri, deadApp)
    }

    override fun openGroupDashboard(deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"groupdashboard")
        navigateTo(uri, deadApp)
    }

    override fun openGroupImmersive(groupId: String, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"groupImmersive/"+groupId)
        navigateTo(uri, deadApp)
    }

    override fun openLanding(deadApp: Boolean) {
        // Only switches the bottom navigation to the home tab and ignores deadApp. Nothing happens
        // if context is null or the view has no R.id.bottom_nav_view.
        val bottomNav = context?.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        bottomNav?.selectedItemId = R.id.home
    }

    override fun openLive(deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"live")
        navigateTo(uri, deadApp)
    }

    override fun openMusicTrack(albumId: Long, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"music/"+albumId)
        navigateTo(uri, deadApp)
    }

    override fun openPost(postId: String, deadApp: Boolean) {
        val uri = Uri.parse(baseDeeplinkUrl+"post/"+postId)
        navigateTo(uri, deadApp)
    }

    override fun openPremium(deadApp: Boolean) {
        // Premium users are sent to the home tab with a snackbar. Everyone else gets the paywall,
        // which is always started with deadApp false.
        if (subscriptionStatusManager.isPremium()) {
            openLanding(deadApp)
            SnackbarHelper(context).showSnackbar("You're already a premium user")
        } else {
            showPaywall(false)
        }
    }

    override fun openWebView(url: String?, shareable: Boolean) {
        context?.let {
            val navigator = AppNavigator(it)
            // A null url is passed on as an empty string. The remaining flags are fixed for every
            // deep-linked web view.
            navigator.navigateToWebView(url ?: "", false, false, shareable, true, true, "")
        }
    }

    fun showPaywall(deadApp: Boolean) {
        context?.let {
            val navigator = AppNavigator(it)
            navigator.startPayWallGated(deadApp)
        }
    }

    private fun navigateDelayed(uri: Uri) {
        // For a dead app, the notifications tab is selected before navigating, so the target
        // screen opens from that tab.
        val bottomNav = context?.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        bottomNav?.selectedItemId = R.id.notifications
        // The controller is resolved inside the posted block, 10 ms after the tab selection has
        // run, rather than captured beforehand.
        Handler().postDelayed({
            val navController = this.navController
                ?: (context?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)?.findNavController())

            if (navController != null) {
                navController.navigateWith(uri)
            }
        }, 10)
    }

    private fun navigateTo(uri: Uri, deadApp: Boolean) {
        if(deadApp) {
            navigateDelayed(uri)
        } else {
            // The controller passed to the constructor is used first, then the one for
            // R.id.nav_host_fragment. If neither resolves, the uri is silently dropped.
            val navController = this.navController
                ?: (context?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment)?.findNavController())
            if (navController != null) {
                navController.navigateWith(uri)
            }
        }
    }
}
