/*
 * Shows an upgrade prompt that opens the store listing, or for enterprise builds a configured
 * download URL, and then finishes the activity's task affinity. The enterprise flag travels
 * through the arguments bundle and is read in onCreate; onCreateDialog inflates the layout, keeps
 * its views in fields, and blocks back-key and outside-touch cancellation. refreshUpgradeButtons
 * runs from onCreateDialog and on every onResume, reading the latest configuration to decide
 * whether a HARD update hides the skip button or a SOFT one shows it.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.callback.ModeListener.Mode as ForceUpdateType
import javax.inject.Inject
import org.jetbrains.anko.onClick
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.omd.R

/**
 * Dialog that asks the user to upgrade their application
 */
class ForceUpgradeDialogFragment : DialogFragment(), SubscriptionMarker {

    // Static

    companion object {
        fun newInstance(isEnterprise: Boolean): ForceUpgradeDialogFragment {
            val f = ForceUpgradeDialogFragment()
            f.arguments = createArguments(isEnterprise)
            return f
        }

        fun createArguments(isEnterprise: Boolean): Bundle {
            val bundle = Bundle()
            // The key must match the one read in onCreate.
            bundle.putBoolean("ARG_IS_ENTERPRISE", isEnterprise)
            return bundle
        }
    }

    // Injected

    @Inject lateinit var configurationService: ConfigurationServiceUncached

    /**
     * Back key down returns false and its release returns true, so the release is consumed before
     * the dialog can treat it as a cancel; other keys keep default handling.
     */
    private val BackKeyListener = DialogInterface.OnKeyListener { di, i, event ->
        if (i == KeyEvent.KEYCODE_BACK) {
            event.action != KeyEvent.ACTION_DOWN
        } else false
    }
    // Private Instance Variables
    private var closeClickListener: View.OnClickListener? = null

    /**
     * These stay null until onCreateDialog fills them, so every use goes through a safe call.
     */
    private var buttonSkip: Button? = null
    private var description: TextView? = null
    private var headerTitle: TextView? = null
    private var buttonGooglePlay: Button? = null
    private var isEnterprise: Boolean = false
    init {
        DiscipleApplication.getComponent().inject(this)
        // Retaining the instance keeps isEnterprise and the close listener across configuration
        // changes.
        this.setRetainInstance(true)
    }
    /**
     * Listeners
     */

    fun setOnCloseListener(closeClickListener: View.OnClickListener) {
        // Only the skip button's HARD-mode handler invokes this listener.
        this.closeClickListener = closeClickListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        isEnterprise = arguments?.getBoolean("ARG_IS_ENTERPRISE") ?: false

    }

    override fun onResume() {
        super.onResume()
        // Re-reads the latest configuration whenever the dialog returns to the foreground, so a
        // changed update type takes effect.
        this.refreshUpgradeButtons(isEnterprise)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity attached the inflater and layout are null, leaving every view field
        // null.
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val layout = inflater?.inflate(R.layout.dialog_upgrade_application, null)


        description = layout?.findViewById<TextView>(R.id.description)
        headerTitle = layout?.findViewById<TextView>(R.id.headerTitle)
        buttonSkip = layout?.findViewById<Button>(R.id.buttonSkip)
        buttonGooglePlay = layout?.findViewById<Button>(R.id.buttonGooglePlay)


        description?.text = getString(
                R.string.upgrade_message,
                getString(R.string.app_name)
        )

        headerTitle?.setText(R.string.upgrade_title)

        val builder = AlertDialog.Builder(activity)
        builder.setView(layout)

        val alertDialog = builder.create()
        alertDialog.setOnKeyListener(BackKeyListener)
        alertDialog.setCanceledOnTouchOutside(false)

        refreshUpgradeButtons(isEnterprise)


        return alertDialog
    }

    private fun goToAppInPlay(activity: Activity) {
        if (isEnterprise) {
            val enterpriseUrl = configurationService.latestConfiguration.enterpriseUrl
            // An enterprise build with a null or empty URL falls through to the store links below.
            if (enterpriseUrl != null && enterpriseUrl.length != 0) {
                val uri = Uri.parse(configurationService.latestConfiguration.enterpriseUrl)
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                return
            }
        }

        val appPackageName = activity.packageName
        try {
            // The market scheme needs an installed store app; if none handles it,
            // ActivityNotFoundException switches to the https store page for the same package.
            val uri = Uri.parse("market://details?id=" + appPackageName)
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (anfe: android.content.ActivityNotFoundException) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

    }

    private fun refreshUpgradeButtons(isEnterprise: Boolean) {

        buttonGooglePlay?.setOnClickListener {
            val activity = activity
            if (activity != null) {
                goToAppInPlay(activity)
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so the app exits once the store opens.
                activity.finishAffinity()
            }
        }

        val forceUpdateType = configurationService.latestConfiguration.getForceUpdateType(isEnterprise)

        buttonGooglePlay?.text = activity?.getString(R.string.google_play)

        if (isEnterprise) {
            // Overrides the default label set just above.
            buttonGooglePlay?.text = activity?.getString(R.string.download)
        }

        // A null update type leaves the skip button as inflated, with no handler set.
        if (forceUpdateType != null) {
            when (forceUpdateType) {
                ForceUpdateType.HARD -> {

                    // INVISIBLE hides the skip button but keeps its space; its click handler is
                    // still attached.
                    buttonSkip?.visibility = View.INVISIBLE

                    buttonSkip?.onClick {
                        closeClickListener!!.onClick(buttonSkip)
                        dismiss()
                    }
                }
                ForceUpdateType.SOFT -> {

                    buttonSkip?.visibility = View.VISIBLE

                    buttonSkip?.onClick {
                        dismiss()
                    }
                }
                else -> {
                }
            }
        }


        buttonGooglePlay?.visibility = View.VISIBLE
    }

    var viewCache: HashMap<Int, View>? = null
    /**
     * Clears the cache only if one exists; onDestroyView calls this when the dialog's views go
     * away.
     */
    private fun clearViewCache() {
        viewCache?.let {
            it.clear()
        }
    }

    /**
     * View Methods
     */

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
