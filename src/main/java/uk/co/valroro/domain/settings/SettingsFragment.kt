/*
 * Builds the user settings screen from the user_settings_preferences XML and wires each row's tap
 * to an action. onCreatePreferences attaches the tap handlers once, and onResume fills in the
 * summaries from the cached account, the subscription state and the endpoint. Name and email
 * dialogs write their new value straight into the row summary through a callback. Logout resets
 * the live stream listener and then hands the activity to AppDataClearer.
 */
package uk.co.valroro.domain.settings

import account.repository.AccountService
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.billing.SubscriptionStatusManager
import app.comment.ui.NotificationSettingsFragment
import app.data.AppDataClearer
import app.data.GcmRegistrar
import app.dialogs.ChangeEmailDialog
import app.helpers.AppNavigator
import app.livestream.listener.LiveStreamCapacitor
import javax.inject.Inject
import retrofit.Endpoint
import rx.functions.Action1
import uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2
import uk.co.valroro.activity.startup.PurchaseActivity
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.omd.R

/**
 * The user's settings: display name and email (each changed in its dialog), the notification
 * settings, the subscription, the terms and privacy policy, the server the app talks to, and
 * logging out (which stops any live stream and clears the app's data).
 * Its fields are filled by app.di.services.ServicesMembersInjector.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * These lateinit fields are set only by the injection in onCreate, so the fragment must go
     * through onCreate before any of them is read.
     */
    @Inject
    lateinit var gcmRegistrar: GcmRegistrar

    @Inject
    lateinit var appDataClearer: AppDataClearer

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    @Inject
    lateinit var endpoint: Endpoint

    @Inject
    lateinit var liveStreamCapacitor: LiveStreamCapacitor

    @Inject
    lateinit var configurationServiceUncached: ConfigurationServiceUncached

    @Inject
    lateinit var accountService: AccountService

    @Inject
    lateinit var jsonConfiguration: JsonConfiguration

    @Inject
    lateinit var localDataStorage: LocalDataStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, because PreferenceFragmentCompat builds the
        // preferences inside its onCreate by calling onCreatePreferences.
        DiscipleApplication.appComponent.injectServicesTarget(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preferences must be loaded before the onClick calls below, because those look the
        // rows up by key.
        setPreferencesFromResource(R.xml.user_settings_preferences, rootKey)

        onClick(R.string.settings_key_display_name) { changeName() }
        onClick(R.string.settings_key_email) { changeEmail() }
        onClick(R.string.settings_key_notifications) {
            // The notification settings screen replaces the contents of R.id.container and goes on
            // the back stack, so Back returns here.
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, NotificationSettingsFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        onClick(R.string.settings_key_subscription) {
            // With an active subscription the tap does nothing more, but it still counts as
            // handled.
            if (!subscriptionStatusManager.hasActiveSubscription()) {
                startActivity(Intent(requireContext(), PurchaseActivity::class.java))
            }
        }
        onClick(R.string.settings_key_terms) { showLegal(TermsPolicyActivity.LegalType.tc) }
        onClick(R.string.settings_key_privacy) { showLegal(TermsPolicyActivity.LegalType.pp) }
        onClick(R.string.settings_key_logout) { logout() }
    }

    /**
     * The summaries are filled in again on every resume, so changes made elsewhere show up when
     * the screen is shown again.
     */
    override fun onResume() {
        super.onResume()
        showState()
    }

    private fun onClick(keyId: Int, action: () -> Unit) {
        // A key with no matching row gets no listener, silently; the listener returns true to mark
        // the tap as handled.
        preference(keyId)?.setOnPreferenceClickListener {
            action()
            true
        }
    }

    /**
     * Row keys are string resources, so they are resolved to their text before the lookup.
     */
    private fun preference(keyId: Int): Preference? = findPreference(getString(keyId))

    /**
     * The rows show the signed-in account's name and email, the subscription's state and the
     * server's address.
     */
    private fun showState() {
        val account = accountService.getCachedAccount()
        // With no cached account, the name and email summaries are set to null.
        preference(R.string.settings_key_display_name)?.summary = account?.displayName
        preference(R.string.settings_key_email)?.summary = account?.email
        preference(R.string.settings_key_subscription)?.summary = getString(
            when {
                // The trial check comes first, so a free trial that also counts as active shows
                // the trial text.
                subscriptionStatusManager.isFreeTrial() -> R.string.settings_subscription_trial
                subscriptionStatusManager.hasActiveSubscription() -> R.string.settings_subscription_active
                else -> R.string.settings_subscription_none
            }
        )
        // The summary shows the endpoint's url.
        preference(R.string.settings_key_server)?.summary = endpoint.url
    }

    private fun changeName() {
        val activity = activity ?: return
        ChangeNameDialogFragment2.newInstance(accountService.getCachedAccount()?.displayName).apply {
            // The dialog starts with the current name, and on success only the row summary
            // changes, with no re-read of the account.
            setCallback(Action1 { name -> preference(R.string.settings_key_display_name)?.summary = name })
        }.showIn(activity)
    }

    private fun changeEmail() {
        val activity = activity ?: return
        ChangeEmailDialog().apply {
            // The current email goes to the dialog through its arguments Bundle under EMAIL_ARG.
            arguments = Bundle().apply {
                putString(ChangeEmailDialog.EMAIL_ARG, accountService.getCachedAccount()?.email)
            }
            setCallback(Action1 { email -> preference(R.string.settings_key_email)?.summary = email })
        }.showIn(activity)
    }

    private fun showLegal(type: TermsPolicyActivity.LegalType) {
        val activity = activity ?: return
        // The legal text comes from the latest configuration of the uncached configuration
        // service.
        AppNavigator(activity).startTermsPolicy(type, configurationServiceUncached.latestConfiguration.legal, false)
    }

    /**
     * Stops a live stream still playing, then signs out on the server and clears what the app
     * keeps of the user (the startup screen opens when that is done).
     */
    private fun logout() {
        val activity = activity ?: return
        // The live stream listener is reset before the app data is cleared.
        liveStreamCapacitor.reset()
        appDataClearer.clearAppDataAndLogout(activity)
    }
}
