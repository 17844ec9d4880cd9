package uk.co.valroro.domain.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.activity.base.BaseActionBarActivity
import app.comment.ui.NotificationSettingsFragment
import app.dialogs.ChangeEmailDialog
import app.helpers.AppNavigator
import rx.functions.Action1
import uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.omd.R

/**
 * The user's settings: display name and email (each changed in its dialog), the notification
 * settings, and the terms and privacy policy.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.user_settings_preferences, rootKey)

        onClick(R.string.settings_key_display_name) { changeName() }
        onClick(R.string.settings_key_email) { changeEmail() }
        onClick(R.string.settings_key_notifications) {
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, NotificationSettingsFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        onClick(R.string.settings_key_terms) { showLegal(TermsPolicyActivity.LegalType.tc) }
        onClick(R.string.settings_key_privacy) { showLegal(TermsPolicyActivity.LegalType.pp) }
    }

    override fun onResume() {
        super.onResume()
        showAccount()
    }

    private fun onClick(keyId: Int, action: () -> Unit) {
        findPreference<Preference>(getString(keyId))?.setOnPreferenceClickListener {
            action()
            true
        }
    }

    private fun host(): BaseActionBarActivity? = activity as? BaseActionBarActivity

    /**
     * The display name and email rows show the signed-in account's values.
     */
    private fun showAccount() {
        val account = host()?.accountRepository?.cachedAccount
        findPreference<Preference>(getString(R.string.settings_key_display_name))?.summary = account?.displayName
        findPreference<Preference>(getString(R.string.settings_key_email))?.summary = account?.email
    }

    private fun changeName() {
        val activity = host() ?: return
        ChangeNameDialogFragment2.newInstance(activity.accountRepository.cachedAccount?.displayName).apply {
            setCallback(Action1 { name ->
                findPreference<Preference>(getString(R.string.settings_key_display_name))?.summary = name
            })
        }.showIn(activity)
    }

    private fun changeEmail() {
        val activity = host() ?: return
        ChangeEmailDialog().apply {
            arguments = Bundle().apply {
                putString(ChangeEmailDialog.EMAIL_ARG, activity.accountRepository.cachedAccount?.email)
            }
            setCallback(Action1 { email ->
                findPreference<Preference>(getString(R.string.settings_key_email))?.summary = email
            })
        }.showIn(activity)
    }

    private fun showLegal(type: TermsPolicyActivity.LegalType) {
        val activity = host() ?: return
        AppNavigator(activity).startTermsPolicy(type, activity.configurationService.latestConfiguration.legal, false)
    }
}
