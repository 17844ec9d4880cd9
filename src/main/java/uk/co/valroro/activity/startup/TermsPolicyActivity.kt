/*
 * Displays one legal web page chosen by LegalType and, when the user agrees, reports the agreed
 * document versions to the server before moving on. onCreate reads the extras packed by
 * buildArguments, picks the page URL and wires the bottom button to either going back or
 * checkNetwork. checkNetwork builds a LegalDocumentUpdateRequest and calls
 * legalDocumentsService.update. The success and error observables subscribed in onResume then lead
 * to loadUser or continueNext. The waitForUserAccount flag links the server reply to the account
 * refresh, so that continueNext runs once after a successful report.
 */
package uk.co.valroro.activity.startup

import android.app.Activity
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.service.LegalDocumentsService
import uk.co.valroro.application.DiscipleApplication
import either.Either
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import app.helpers.AppNavigator
import app.log2.DebugLog
import uk.co.valroro.model.Legal
import uk.co.valroro.network.Network
import uk.co.valroro.omd.R
import app.mediaplayer.ui.SnackbarHelper

/**
 * Shows the terms and conditions, the privacy policy or the onboarding legal page and
 * reports the user's agreement to the server.
 */
public class TermsPolicyActivity : BaseActionBarActivity() {

    /**
     * Chooses both the page to load and which document versions go into the update request.
     */
    enum class LegalType {
        tc,
        pp,
        both
    }

    companion object {

        // keys
        val agreedLegalKey = "AGREED_LEGAL"
        val legalTypeKey = "LEGAL_TYPE"
        val allowBackButtonKey = "ALLOW_BACK_BUTTON"
        val showAgreeButtonKey = "SHOWAGREEBUTTON"
        val startupKey = "STARTUP"

        /**
         * Builds the extras used to start this activity
         */
        fun buildArguments(legalType: TermsPolicyActivity.LegalType, legal: uk.co.valroro.model.Legal?, startup: Boolean, showAgreeButton: Boolean): Bundle {

            // The agreement data, the type, the startup flag and the button flag are read back in
            // onCreate; the lowercase display keys get fixed values that this class never reads.
            val bundle = Bundle()
            bundle.putBoolean(startupKey, startup)
            bundle.putBoolean(showAgreeButtonKey, showAgreeButton)
            bundle.putBoolean("show_buttons", false)
            bundle.putBoolean("allow_zoom", false)
            bundle.putBoolean("show_sharing", false)
            bundle.putBoolean("show_loading", false)
            bundle.putBoolean("ext_links_in_browser", true)
            bundle.putParcelable(agreedLegalKey, legal)
            bundle.putSerializable(legalTypeKey, legalType)
            bundle.putSerializable(allowBackButtonKey, java.lang.Boolean.valueOf(true))
            return bundle
        }
    }

    /* Injection */

    init {
        CompositeDisposable()
        DiscipleApplication.inject(this)
    }

    @Inject
    lateinit var legalDocumentsService: LegalDocumentsService

    @Inject
    lateinit var network: Network


    var waitForUserAccount: Boolean = false
    var startup: Boolean = false
    var urlData: String? = null
    var legal: uk.co.valroro.model.Legal? = null
    var showAgreeButton: Boolean = true
    var legalType: LegalType = LegalType.both

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        setContentView(R.layout.activity_welcome_onboardingweb)
        // The extras must be present: with no extras the !! throws, and a missing type makes the
        // cast to LegalType throw.
        this.startup = intent.extras?.getBoolean(startupKey, false)!!
        this.showAgreeButton = intent.extras?.getBoolean(showAgreeButtonKey, true)!!
        this.legal = intent.extras?.getParcelable<uk.co.valroro.model.Legal>(agreedLegalKey)
        this.legalType = intent.extras?.getSerializable(legalTypeKey) as LegalType
        // If legal or the chosen document is null, urlData stays null and the page loads with that
        // null URL.
        when (this.legalType) {
            LegalType.tc -> this.urlData = legal?.termsConditions?.url
            LegalType.pp -> this.urlData = legal?.privacyPolicy?.url
            LegalType.both -> this.urlData = legal?.onboarding?.url
        }
        val titleView = findViewById<TextView>(R.id.webviewTitle)
        titleView.visibility = View.GONE

        // Without the agree button, the button only goes back, so nothing is reported to the
        // server.
        if (!this.showAgreeButton) {
            val buttonView = findViewById<TextView>(R.id.webviewBotomButton)
            buttonView.text = getString(R.string.go_back)
            findViewById<TextView>(R.id.webviewBotomButton).setOnClickListener {
                this.onBackPressed()
            }
        } else {
            val buttonView = findViewById<TextView>(R.id.webviewBotomButton)
            buttonView.text = getString(R.string.i_agree)
            findViewById<TextView>(R.id.webviewBotomButton).setOnClickListener {
                checkNetwork()
            }
        }

        val color = resources.getColor(R.color.ref_tc_pp_background)
        findViewById<WebView>(R.id.webview).setBackgroundColor(color)
        findViewById<RelativeLayout>(R.id.rootView).setBackgroundColor(color)

        val webView = findViewById<WebView>(R.id.webview)
        webView.webViewClient = TermsPolicyActivity.MyClient(this)
        // Software rendering is set on the same WebView before loading the page.
        findViewById<WebView>(R.id.webview).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        findViewById<WebView>(R.id.webview).loadUrl(urlData)
    }

    override fun onResume() {
        super.onResume()

        // A successful report sets the flag first, so the account fetch started by loadUser can go
        // on to continueNext.
        subscribe(legalDocumentsService.asObservable(), { response ->
            DebugLog.tagCount("Server notified " + response)
            waitForUserAccount = true
            loadUser()
        })

        // A failed report still moves on, so the user is not held on this page.
        subscribe(legalDocumentsService.errorObservable(), { e1 ->
            DebugLog.tagCount("Error reporting legal docs to server " + e1)
            continueNext()

        })
    }

    fun checkNetwork() {
        if (!network.isNetworkAvailable()) {
            SnackbarHelper(this).showNoNetworkError()
            return
        }

        val termsVersion = this.legal?.termsConditions?.version
        val privacyVersion = this.legal?.privacyPolicy?.version

        // Arguments go as (privacy, terms); for tc only the terms version is sent, e.g. (null,
        // termsVersion).
        var request: LegalDocumentUpdateRequest? = when (this.legalType) {
            LegalType.pp -> LegalDocumentUpdateRequest(privacyVersion, null)
            LegalType.tc -> LegalDocumentUpdateRequest(null, termsVersion)
            LegalType.both -> LegalDocumentUpdateRequest(privacyVersion, termsVersion)
            else -> null
        }

        // With no cached account the agreement is not sent and the flow goes straight on.
        val user = accountRepository.getCachedAccount()

        if (user != null) {
            legalDocumentsService.update(request)
        } else {
            continueNext()
        }
    }

    /**
     * If not coming from startup we should just kill ourselves
     */
    fun continueNext() {
        // At startup the flow goes to the first onboarding webview (index 0) if the list has
        // entries, and to login otherwise; outside startup the activity just closes.
        if (startup) {
            val configuration = configurationService.latestConfiguration
            val onboardings = jsonConfiguration.getOnboardingWebviews()
            if (onboardings != null && onboardings.size > 0) {
                val webview = onboardings.get(0)
                AppNavigator(this).startOnboardingWeb(webview, 0, jsonConfiguration.registrationEnabled)
            } else {
                AppNavigator(this).startLogin(configuration.isLoginUsingMagicLinks)
            }
        } else {
            finish()
        }
    }

    /**
     * The fetched account is used only as a signal; errors are ignored, so on failure the flow
     * waits here.
     */
    fun loadUser() {
        accountRepository.fetchAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Either<BasicError, Account>> { userResult ->
                    userResult.fold({ error -> }, { account ->
                        if (waitForUserAccount) {
                            // Only a fetch started after a successful report navigates; the flag
                            // is then cleared so later results do not navigate again.
                            continueNext()
                        }
                        waitForUserAccount = false
                    })
                })
    }


    /**
     * At startup, or when the page is only being viewed, back behaves normally.
     */
    override fun onBackPressed() {
        // Outside startup, with the agree button shown, back goes to the home screen
        if (!this.startup && this.showAgreeButton) {
            DiscipleApplication.getInstance().goToHome()
        } else {
            super.onBackPressed()
        }
    }

    override fun showLiveStreamBanner(liveNow: Boolean) {
    }

    /**
     * Catches mailto links so they open a mail app instead of loading in the WebView; returning
     * true marks the link as handled.
     */
    class MyClient(private val context: Activity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            var consume = true
            if (url.startsWith("mailto:")) {
                val mt = MailTo.parse(url)
                sendMail(arrayOf(mt.to))

            } else {
                // Any other URL gets the default WebViewClient handling.
                consume = super.shouldOverrideUrlLoading(view, url)
            }

            return consume
        }

        /**
         * ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the recipients and
         * subject go in extras, and the subject defaults to empty.
         */
        fun sendMail(recipient: Array<String>, subject: String = "") {
            val sendIntent = Intent(Intent.ACTION_SENDTO)
            sendIntent.data = Uri.parse("mailto:")
            sendIntent.putExtra(Intent.EXTRA_EMAIL, recipient)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            context.startActivity(sendIntent)
        }
    }

}
