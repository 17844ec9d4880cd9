package app.billing

import android.app.Application
import android.content.Context
import app.log2.DebugLog
import javax.inject.Inject
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.account.AccountRepository
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus
import uk.co.valroro.helpers.navmenu.JsonConfiguration

/**
 * Whether the user holds a subscription, and whether the app requires one.
 *
 * A user is subscribed when Google Play reports a subscription purchase (stored by
 * BillingServiceManager through setSubscribed, kept across restarts) or when the server reports
 * the account's subscription as active. Nothing else makes a user subscribed or premium: the
 * configuration's switches only decide whether a subscription is asked for.
 */
class SubscriptionStatusManager {

    @Inject
    lateinit var context: Application

    @Inject
    lateinit var configurationService: ConfigurationServiceUncached

    @Inject
    lateinit var jsonConfiguration: JsonConfiguration

    @Inject
    lateinit var accountRepository: AccountRepository

    init {
        DiscipleApplication.appComponent.injectSubscriptionStatusManager(this)
    }

    private val preferences
        get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The stored Play state: STATUS_SUBSCRIBED or STATUS_NONE.
     */
    fun getStatus(): Int = preferences.getInt(KEY_STATUS, STATUS_NONE)

    /**
     * Stores the given Play state; logout resets it to STATUS_NONE.
     */
    fun reset(status: Int) {
        preferences.edit().putInt(KEY_STATUS, status).apply()
    }

    /**
     * Called with the Play purchases each time the billing service connects.
     */
    fun setSubscribed(subscribed: Boolean) {
        reset(if (subscribed) STATUS_SUBSCRIBED else STATUS_NONE)
    }

    fun isSubscribed(): Boolean =
            getStatus() == STATUS_SUBSCRIBED ||
                    accountRepository.getCachedAccount()?.subscriptionStatus == SubscriptionStatus.active

    fun hasActiveSubscription(): Boolean = isSubscribed()

    /**
     * Premium content is open to subscribed users only.
     */
    fun isPremium(): Boolean = isSubscribed()

    /**
     * Whether the user may watch premium streams: the same rule as premium content.
     */
    fun isAllowed(): Boolean = isPremium()

    /**
     * A subscription is required when the server has subscriptions on and either forces the trial
     * or the app's JSON configuration forces premium; then the paywall cannot be skipped.
     */
    fun isSubscriptionRequired(): Boolean {
        val configuration = configurationService.latestConfiguration ?: return false
        return configuration.subscriptionsEnabled &&
                (configuration.isForceTrialEnabled || jsonConfiguration.getForcePremium())
    }

    /**
     * The forced trial is on: users without a subscription are sent to the paywall at start.
     */
    fun isFreeTrial(): Boolean {
        val configuration = configurationService.latestConfiguration ?: return false
        return configuration.subscriptionsEnabled && configuration.isForceTrialEnabled
    }

    /**
     * Fetches the account again after a purchase, so that the server's subscription status is
     * read from the fresh account.
     */
    fun refreshStatus() {
        accountRepository.fetchAccount().subscribe { result ->
            result.fold({ error -> DebugLog.logObject(error) }, { account -> DebugLog.logEvent(account.subscriptionStatus) })
        }
    }

    /**
     * Called when a new configuration arrives; logs the rules it sets.
     */
    fun onConfigurationLoaded() {
        DebugLog.logEvent(isSubscriptionRequired(), isFreeTrial(), isSubscribed())
    }

    companion object {
        const val PREFS_NAME = "subscription_status"
        const val KEY_STATUS = "status"
        const val STATUS_NONE = 0
        const val STATUS_SUBSCRIBED = 1
    }
}
