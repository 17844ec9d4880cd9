/*
 * Runs the second step of a magic-link sign-in, where the user submits a code, either typed or
 * taken from the text after the first "#" of an opened link. The submitted code goes to
 * magicSessionsService. Its success triggers startupService.update(), and startup success triggers
 * a fetch of the current account, which is then routed onward with an avatar URL. Errors from
 * either service show a snackbar and restore the button. The progress bar stays visible from the
 * button press until one of these outcomes.
 */
package uk.co.valroro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_magic_link_code.*
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.MagicSessionsService
import uk.co.valroro.application.DiscipleApplication
import app.helpers.AppNavigator
import app.helpers.ImageUtils
import app.image.GlideImageDisplayer
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.omd.R
import app.mediaplayer.ui.SnackbarHelper

class MagicLinkCodeActivity : BaseActionBarActivity() {

    companion object {

        /**
         * Extra key for the email address. It is writable only inside the class and is read back
         * from the intent extras in onCreate.
         */
        var emailExtraKey: String = "magic_link_email"
            private set

        /**
         * Builds a Bundle holding the email under emailExtraKey.
         */
        fun createArguments(email: String): Bundle {
            val args = Bundle()
            args.putString(emailExtraKey, email)
            return args
        }
    }

    @Inject
    lateinit var magicSessionsService: MagicSessionsService

    private var bag = CompositeDisposable()

    private lateinit var email: String

    // <editor-fold desc="Lifecycle">
    init {
        // Injection in the initializer runs at construction, so magicSessionsService is set before
        // onCreate or any subscription uses it.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // Falls back to an empty string when there are no extras or they lack the key; the
        // subtitle then shows no address.
        email = extras?.getString(emailExtraKey, "") ?: ""

        // The layout must be set before parseIntent, because onCodeSelected writes into et_code.
        setContentView(R.layout.fragment_magic_link_code)

        parseIntent(intent)

        btn_next.setOnClickListener { proceed() }

        setupBackgroundImage()

        // The email is substituted into the subtitle string resource.
        subtitle.text = resources.getString(R.string.magic_link_code_subtitle, email)
    }

    // The code follows the "#" in the link's data
    private fun parseIntent(intent: Intent?) {
        if (intent == null) return
        val data = intent.data
        val dataString = data?.toString() ?: return
        // Links without a "#" leave the code field untouched.
        if (dataString.contains("#")) {
            val linkParts = dataString.substring(dataString.indexOf("#") + 1)
            onCodeSelected(linkParts)
        }
    }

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

    /**
     * A link delivered to an already running instance only refills the code field; the email and
     * subtitle stay as set in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Clearing disposes any pending account fetch from refreshUser, so no routing happens
        // after the activity is paused.
        compositeDisposable.clear()
        compositeDisposable = CompositeDisposable()
    }
 
    override fun setupSubscriptions() {
        super.setupSubscriptions()
        // Wires the service chains that carry the sign-in from code submission to routing.
        subscibeServices()
    }
    // </editor-fold>

    // <editor-fold desc="Handlers">

    private fun proceed() {
        val code = et_code.text.toString()
        // An empty field sends nothing and leaves the button visible.
        if (code.isEmpty()) return

        toggleProgress(true)

        // No result is returned here; the outcome arrives through the subscriptions made in
        // subscibeServices.
        magicSessionsService.update(code)
    }

    private fun refreshUser() {
        // The account is loaded on the IO scheduler and handled on the main thread, because the
        // handlers touch views.
        val disposable = accountRepository.getCurrentAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result.fold({
                            // The first branch handles a failed account load: it restores the
                            // button so the user can retry.
                            toggleProgress(false)
                            SnackbarHelper(this).showErrorSnackbar(getString(R.string.error_generic))
                        },{ account ->

                        // Pick the avatar version that fits the screen
                        var sourceUrl = ""
                        account.avatar?.versions?.let {
                            val avatar = GlideImageDisplayer.selectVersionForScreen(this, it)
                            avatar?.baseUrl?.let {
                                sourceUrl = it
                            }
                        }
                        // The URL stays empty when the account has no avatar versions or no
                        // version is chosen.
                        AppNavigator(this).routeAfterLogin(account, sourceUrl)
                    })
                }
        compositeDisposable.add(disposable)
    }

    override fun showLiveStreamBanner(liveNow: Boolean) {

    }

    // </editor-fold>

    // <editor-fold desc="Subscriptions">
    private fun subscibeServices() {
        // A successful session update starts the startup request, and its success in turn triggers
        // refreshUser.
        subscribe(magicSessionsService.asObservable(), Action1<Any> { startupService.update() })
        // Failure at either stage shows the error and restores the button.
        subscribe(magicSessionsService.errorObservable(), Action1<RetrofitError> { e -> handleError(e); toggleProgress(false); })
        subscribe(startupService.errorObservable(), Action1<RetrofitError> { e -> handleError(e); toggleProgress(false); })
        subscribe(startupService.asObservable(), Action1<StartupResponse> { refreshUser() })
    }
    // </editor-fold>

    // <editor-fold desc="UI">
    private fun toggleProgress(visible: Boolean) {

        // Only one of the button and the progress bar is visible at a time, so the code cannot be
        // resubmitted while a request is pending.
        if (visible) {
            btn_next.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            btn_next.visibility = View.VISIBLE
        }
    }
    // </editor-fold>

    fun onCodeSelected(code: String) {
        et_code.setText(code)
    }

    private fun handleError(cause: RetrofitError) {
        // When no ErrorResponse can be built from the failure, no snackbar appears, though callers
        // still hide the progress bar.
        val errorResponse = ErrorResponse.fromRetrofitError(cause) ?: return
        if (errorResponse.getErrors() != null) {
            // The error collection's string form is shown as the message.
            SnackbarHelper(this).showErrorSnackbar(errorResponse.getErrors().toString())
        } else {
            SnackbarHelper(this).showErrorSnackbar(getString(R.string.error_generic))
        }
    }

}
