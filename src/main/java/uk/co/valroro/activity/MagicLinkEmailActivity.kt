/*
 * Runs the first step of a magic-link sign-in, where the user enters an email address. Each edit
 * checks the address: the result enables or disables the button and shows or hides the field
 * error. On submit, the address goes to magicLinksService. A successful response hides progress
 * and opens the code screen with the email the service emits. Any failure shows a generic error.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_magic_link_email.*
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.api.service.MagicLinksService
import uk.co.valroro.application.DiscipleApplication
import app.helpers.AppNavigator
import app.helpers.ImageUtils
import uk.co.valroro.omd.R
import app.mediaplayer.ui.SnackbarHelper
import uk.co.valroro.validation.EmailValidator

class MagicLinkEmailActivity : BaseActionBarActivity() {

    @Inject
    lateinit var magicLinksService: MagicLinksService

    // <editor-fold desc="Lifecycle">

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_magic_link_email)

        btn_next.setOnClickListener { proceed() }

        // The validity check runs after every edit, so the button state always follows the current
        // text.
        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val isValid = EmailValidator.isValid(s.toString())
                val isErrorShowing = et_email_layout.isErrorEnabled
                // The button is enabled only while the text passes EmailValidator.
                btn_next.isEnabled = isValid

                // The error changes only on a transition: invalid with no error showing turns it
                // on, and valid with an error showing turns it off. Every other case leaves it as
                // it is.
                if (!isValid && !isErrorShowing) {
                    et_email_layout.isErrorEnabled = true
                    et_email_layout.error = "Email address invalid"
                } else if (isValid && isErrorShowing) {
                    et_email_layout.isErrorEnabled = false
                }
            }
        })

        setupBackgroundImage()

    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are made in onResume, so they are set up again each time the activity
        // returns to the foreground.
        subscibeServices()
    }
    // </editor-fold>

    //region Presentation and UI
    private fun setupBackgroundImage() {
        val imageBackground = image_background
        val imageOverlay = image_background_overlay

        ImageUtils.setBackgroundWithOverlay(
            this,
            R.drawable.ref_welcome_signin_background,
            R.color.ref_welcome_signin_overlay_color,
            R.integer.ref_welcome_signin_overlay_color_opacity_percent,
            imageBackground,
            imageOverlay
        )
    }
    //endregion

    // <editor-fold desc="Handlers">
    private fun proceed() {
        // The address is checked again here, so an invalid one never reaches the service.
        if (!EmailValidator.isValid(et_input.text.toString())) return
        val email = et_input.text.toString()
        toggleProgress(true)
        // The outcome arrives through the subscriptions rather than as a return value.
        magicLinksService.update(email)
    }
    // </editor-fold>

    override fun showLiveStreamBanner(liveNow: Boolean) {

    }

    // <editor-fold desc="Subscriptions">
    private fun subscibeServices() {
        subscribe(magicLinksService.asObservable(), Action1<String> { email ->
            toggleProgress(false)
            // The next screen receives the email emitted by the service, not the field's current
            // text.
            AppNavigator(this).startMagicLinkCode(email)
        })
        subscribe(magicLinksService.errorObservable(), Action1<RetrofitError> { e ->
            toggleProgress(false)
            // The error's details are ignored; every failure shows the same generic message.
            SnackbarHelper(this).showErrorSnackbar(getString(R.string.error_generic))
        })
    }
    // </editor-fold>

    // <editor-fold desc="UI">
    private fun toggleProgress(visible: Boolean) {
        // The button is hidden while a request is pending, which prevents a second submission.
        if (visible) {
            btn_next.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            btn_next.visibility = View.VISIBLE
        }
    }
    // </editor-fold>
}
