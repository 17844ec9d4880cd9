/*
 * Shows one onboarding page as a web view with a title and a bottom button, styled from intent
 * extras built by createOnboardingBundle. Each instance knows its position in the configured list
 * of onboarding webviews. Pressing the button while the network is available opens the page at the
 * next index, or the login screen after the last page. The registration flag is passed unchanged
 * from page to page.
 */
package uk.co.valroro.activity.startup

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.base.BaseActionBarActivity
import app.helpers.AppNavigator
import app.log2.DebugLog
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import app.resource.ids.ViewIds
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.omd.R

class OnboardingWebActvity: BaseActionBarActivity() {

    init {
        // Injecting in the initializer sets network before onCreate, so the click listener can
        // read it.
        DiscipleApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var network: NetworkChecker

    private var title: String? = null
    private var buttonText: String? = null
    private var buttonBgColour: String? = null
    /**
     * -1 means no index was supplied, and the next page is then index 0.
     */
    private var onboardingIndex = -1

    private var registrationEnabled = true

    private var url: String? = null

    companion object {
        val titleKey = "title"
        val buttonTextKey = "buttonText"
        val buttonBgColourKey = "buttonBgColour"
        val onboardingIndexKey = "onboardingIndex"
        val registrationEnabledKey = "registrationEnabled"

        /**
         * Builds the extras that onCreate reads. The "url" key here must match the literal read
         * there, and index is this page's position in the onboarding list.
         */
        fun createOnboardingBundle(onboarding: OnboardingWebview, index: Int, registrationEnabled: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString("url", onboarding.getWebviewUrl())
            bundle.putBoolean("show_buttons", false)
            bundle.putBoolean("allow_zoom", false)
            bundle.putBoolean("show_sharing", false)
            bundle.putBoolean("show_loading", false)
            bundle.putBoolean("ext_links_in_browser", true)
            bundle.putBoolean(registrationEnabledKey, registrationEnabled)
            bundle.putString(titleKey, onboarding.getTitleText())
            bundle.putString(buttonTextKey, onboarding.getButtonText())
            bundle.putString(buttonBgColourKey, onboarding.getBgColour())
            bundle.putInt(onboardingIndexKey, index)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_onboardingweb)

        val bundle = intent.extras
        if (bundle != null) {

            title = bundle.getString(titleKey, null)
            buttonText = bundle.getString(buttonTextKey, null)
            // Bundle.getString returns the default both when the key is missing and when null is
            // stored, so the background falls back to black.
            buttonBgColour = bundle.getString(buttonBgColourKey, "#000000")
            onboardingIndex = bundle.getInt(onboardingIndexKey, -1)
            registrationEnabled = bundle.getBoolean(registrationEnabledKey, true)

            url = bundle.getString("url", null)
        }


        val titleText = findViewById<TextView>(ViewIds.webviewTitle)
        titleText.text = title
        val buttonTextTextView = findViewById<TextView>(ViewIds.webviewBotomButton)
        buttonTextTextView.text = buttonText

        findViewById<WebView>(ViewIds.webview).loadUrl(url)
        findViewById<WebView>(ViewIds.webview).setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        try {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse. The
            // catch logs this and leaves the layout's own background.
            val color = Color.parseColor(buttonBgColour)

            findViewById<RelativeLayout>(ViewIds.rootView).setBackgroundColor(color)
            findViewById<WebView>(ViewIds.webview).setBackgroundColor(color)
        }
        catch (exception: IllegalArgumentException) {
            DebugLog.logEvent("Provided background color for onboarding background is invalid")
        }


        buttonTextTextView.setOnClickListener {
            // Navigates only when online. Otherwise it shows a snackbar and stays on this page.
            if (network.isNetworkAvailable) {
                startNextScreen()
            }
            else {
                SnackbarHelper(this).showNoNetworkError()
            }
        }

    }

    // Live-stream banner is not shown on this screen.
    override fun showLiveStreamBanner(liveNow: Boolean) {}

    private fun startNextScreen() {
        val nextIndex = onboardingIndex + 1
        val navigator = AppNavigator(this)
        val onboardingWebviews = jsonConfiguration.getOnboardingWebviews()

        val latestConfiguration = configurationService.getLatestConfiguration()

        // Example: with three configured pages, index 1 gives nextIndex 2 and opens the third
        // page. Index 2 gives nextIndex 3 and goes to login, as does a null list.
        if (onboardingWebviews != null && nextIndex < onboardingWebviews.size) {
            navigator.startOnboardingWeb(onboardingWebviews[nextIndex], nextIndex, registrationEnabled)
        }
        else {
            // The login mode comes from configurationService's latest configuration, which is
            // fetched before the branch whichever path is taken.
            navigator.startLogin(latestConfiguration.isLoginUsingMagicLinks())
        }
    }

}
