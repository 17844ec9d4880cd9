package app.comment.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.activity.base.BaseActionBarActivity
import app.billing.SubscriptionStatusManager
import app.log2.DebugLog
import app.mediaplayer.tabs.ActionBarSettings
import app.shared.core.repository.account.AccountRepository
import javax.inject.Inject
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.omd.R

/**
 * Base of the screens shown in the main activity's navigation host. On resume it hands its
 * action bar settings to the activity and shows or hides the activity's action bar and bottom
 * navigation bar; the subscriptions it makes through [subscribe] end on pause.
 */
abstract class BaseFragment2 : Fragment() {

    @Inject
    lateinit var configurationService: ConfigurationServiceUncached

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var jsonConfiguration: JsonConfiguration

    @Inject
    lateinit var fmNotificationCountSubject: FmNotificationCountSubject

    private val subscriptions: MutableList<Subscription> = ArrayList()

    /**
     * True while the screen shows something of its own over its content (an open dialog, a
     * playing overlay) that the activity's toolbar buttons must not interrupt.
     */
    open var isActive: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLog.logEvent(this)
        DiscipleApplication.getComponent().injectBaseFragment2(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        DebugLog.logEvent(this)
        super.onResume()
        (activity as? BaseActionBarActivity)?.setActionBarSettings(getActionBarSettings())
        applyBarVisibility()
    }

    override fun onPause() {
        DebugLog.logEvent(this)
        super.onPause()
        unsubscribeAll()
    }

    /**
     * The toolbar this screen wants; by default the one made by [createActionBarConfig].
     */
    open fun getActionBarSettings(): ActionBarSettings? = createActionBarConfig()

    /**
     * Builds the toolbar settings of the screen; the default screen has the base bar.
     */
    open fun createActionBarConfig(): ActionBarSettings? = ActionBarSettings.createBaseBar(false)

    /**
     * Visibility of the activity's action bar while this screen shows.
     */
    open fun getActionBarVisibility(): Int = View.VISIBLE

    /**
     * Visibility of the activity's bottom navigation bar while this screen shows.
     */
    open fun getBottomNavBarVisibility(): Int = View.VISIBLE

    /**
     * Gives the screen the back press first; true when the screen has handled it.
     */
    open fun onBackPressed(): Boolean = false

    /**
     * Shows or hides the activity's action bar and bottom navigation bar as this screen asks.
     */
    fun applyBarVisibility() {
        val host = activity ?: return
        host.findViewById<View>(R.id.actionbar_layout)?.visibility = getActionBarVisibility()
        host.findViewById<View>(R.id.bottom_nav_view)?.visibility = getBottomNavBarVisibility()
    }

    /**
     * Whether content that needs a subscription when [subscriptionRequired] may be opened; the
     * activity offers the subscription when it may not.
     */
    fun isAccessAllowed(subscriptionRequired: Boolean?): Boolean {
        val host = activity as? BaseActionBarActivity ?: return false
        return host.checkAccess(subscriptionRequired)
    }

    fun <T> subscribe(observable: Observable<T>, action: Action1<in T>): Subscription {
        val subscription = observable.subscribe { value -> action.call(value) }
        subscriptions.add(subscription)
        return subscription
    }

    fun unsubscribeAll() {
        for (subscription in subscriptions) {
            subscription.unsubscribe()
        }
        subscriptions.clear()
    }
}
