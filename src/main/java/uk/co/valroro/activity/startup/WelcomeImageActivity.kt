/*
 * Shows the welcome image with a get-started button that picks the first step of onboarding. It
 * checks for a network first. It then opens the combined legal page if the configuration has an
 * onboarding legal URL, otherwise the first onboarding webview, and otherwise the login screen.
 */
package uk.co.valroro.activity.startup

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.network.Network
import uk.co.valroro.omd.R
import app.mediaplayer.ui.SnackbarHelper

public class WelcomeImageActivity : BaseActionBarActivity() {

    /* Injections */

    @Inject
    lateinit var network: Network

    /**
     * Drawable resource shown full screen in welcome_image.
     */
    private val backgroundId = R.drawable.ref_welcome_signin_signup_image_background

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        setContentView(R.layout.activity_welcome_image)

        val findViewById = findViewById<TextView>(R.id.getstarted)
        val imageView = findViewById<ImageView>(R.id.welcome_image)
        imageView.setImageDrawable(resources?.getDrawable(backgroundId))
        findViewById.setOnClickListener { view ->
            onButtonNextClicked()
        }
    }

    /**
     * Opens tc/pp pages if they exist and if not, then it will open webviews
     */
    fun onButtonNextClicked() {
        val config = configurationService.latestConfiguration

        if (!network.isNetworkAvailable()) {
            SnackbarHelper(this).showNoNetworkError()
            return
        }

        val legal = config.legal
        // A present but empty onboarding URL counts as none, and a null URL makes the !! throw;
        // true marks this as the startup flow, so agreeing continues onboarding.
        if (legal?.onboarding != null && legal.onboarding.url!!.length != 0) {
            navigationHandler.startTermsPolicy(TermsPolicyActivity.LegalType.both, legal, true)
            return;
        }

        /*
         * Otherwise open the first onboarding webview, if there is one
         */
        if (jsonConfiguration.onboardingWebviews!!.size > 0) {
            // The !! above means a null webview list throws, while an empty list falls through to
            // login; only the first entry (index 0) is opened.
            val configuration = jsonConfiguration.onboardingWebviews!!
            val webview = configuration.get(0)
            navigationHandler.startOnboardingWeb(webview, 0, jsonConfiguration.registrationEnabled)
            return;
        }

        // Reached when neither legal nor webview onboarding is configured.
        navigationHandler.startLogin(config.isLoginUsingMagicLinks)

    }
}
