/*
 * Shows a dialog telling the user a confirmation email was sent to the given address, with
 * controls to close it, resend the email, or write to support. Construction injects the API
 * client, onCreate builds the snackbar helper, and onViewCreated wires every control. A resend tap
 * swaps the link for a progress bar, runs the blocking API call off the main thread, then restores
 * the link and reports the outcome by snackbar.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resource.ids.ViewIds
import app.log2.DebugLog
import app.mediaplayer.ui.SnackbarHelper
import javax.inject.Inject
import retrofit.RetrofitError
import retrofit.client.Response
import uk.co.valroro.api.EmailConfirmationApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.omd.R
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onClick
import org.jetbrains.anko.uiThread
import app.intents.EmailIntents

class EmailConfirmationFragment: DialogFragment() {

    @Inject lateinit var emailConfirmationApi: EmailConfirmationApi
    lateinit var snackBars: SnackbarHelper

    companion object {
        /**
         * Bundle key under which newInstance stores the email and onViewCreated reads it back.
         */
        private var emailArgKey = "ARG_EMAIL"

        /**
         * Returns nothing: the fragment is built and shown at once, tagged with the class's simple
         * name.
         */
        fun newInstance(email: String?, fragmentManager: FragmentManager) {
            val args = Bundle()
            args.putString(emailArgKey, email)
            val fragment = EmailConfirmationFragment()
            fragment.arguments = args
            fragment.show(fragmentManager, EmailConfirmationFragment::class.java.simpleName)
        }
    }

    /**
     * Injection runs at construction, so emailConfirmationApi is set before any lifecycle callback
     * uses it.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    /**
     * Blocking network call meant for a background thread; a RetrofitError is logged and becomes a
     * null result, which the caller reads as failure.
     */
    fun callResendEmail(): Response? {
        var response: Response? = null
        try {
            response = emailConfirmationApi.resendEmailConfirmation("")
        } catch (ex: RetrofitError) {
            DebugLog.log("Error resending email ${ex.message}")
        }
        return response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before any click can reach the resend callback that uses it.
        snackBars = SnackbarHelper(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_email_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(ViewIds.button).onClick {
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.headerTitle).text =
                getString(R.string.email_confirmation_title)

        // A missing email key falls back to the empty default.
        requireView().findViewById<TextView>(ViewIds.email_sent_desc).text =
                getString(R.string.email_sent_desc, arguments?.getString(emailArgKey, ""))

        requireView().findViewById<TextView>(ViewIds.email_resend_link).onClick {
            requireView().findViewById<ProgressBar>(ViewIds.email_resend_progress).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the link's space, so the layout does not shift
            // while the progress bar shows.
            requireView().findViewById<TextView>(ViewIds.email_resend_link).visibility = View.INVISIBLE
            doAsync {
                val response = callResendEmail()
                uiThread {
                    // By the time the call returns the dialog may be closing or detached, where
                    // requireView would throw, so views are only touched while the fragment is
                    // still added and not being removed.
                    if (!it.isRemoving && it.isAdded) {
                        requireView().findViewById<ProgressBar>(ViewIds.email_resend_progress).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(ViewIds.email_resend_link).visibility = View.VISIBLE
                        if (response != null) {
                            snackBars.showSnackbarById(R.string.email_confirmation_email_sent)
                        } else {
                            snackBars.showSnackbar(getString(R.string.error_generic))
                        }
                    }
                }
            }
        }

        requireView().findViewById<TextView>(ViewIds.email_contact_support_link).onClick {
            // Opens a compose-email intent to the support address, then closes the dialog.
            val emailIntent = EmailIntents.emailTo(getString(R.string.forgot_pasword_email_support), "", "", "")
            startActivity(emailIntent)
            dismiss()
        }
    }
}
