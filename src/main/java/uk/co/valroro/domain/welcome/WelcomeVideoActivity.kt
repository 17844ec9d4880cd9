/*
 * Shows a welcome screen that hosts a video player fragment and passes lifecycle and button events
 * to a view model, which calls back through the WelcomeView methods. onCreate injects dependencies
 * and adds the player fragment, and onStart then hands the launch extras to the view model. All
 * three playback callbacks start that fragment with a one-video chain, so the fragment must exist
 * before the view model calls back. The navigation callbacks read configuration to choose the
 * login, onboarding or terms screen.
 */
package uk.co.valroro.domain.welcome

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.danikula.videocache.HttpProxyCacheServer
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.application.DiscipleApplication
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import uk.co.valroro.disciple.core.repository.video.model.entity.Video
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2
import app.injection.video.PlayerMode
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import uk.co.valroro.model.Configuration
import uk.co.valroro.omd.R

class WelcomeVideoActivity : BaseActionBarActivity(), WelcomeView {

    /**
     * Built on first use in onStart, after onCreate's injection has set cacheProxy, discipleLogger
     * and the configuration sources. The factory runs only when no instance is already held for
     * this activity.
     */
    private val viewModel: WelcomeVideoActivityVM by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            val latestConfiguration = configurationService.getLatestConfiguration()
            val onboardingWebviews = jsonConfiguration.onboardingWebviews
            WelcomeVideoActivityVM(cacheProxy, discipleLogger, localDataStorage, latestConfiguration, onboardingWebviews)
        }).get(WelcomeVideoActivityVM::class.java)
    }

    private lateinit var fragment: ExoPlayerVODFragment2
    lateinit var discipleLogger: DiscipleLogger
    lateinit var cacheProxy: HttpProxyCacheServer

    override fun playCachedVideo(video: Video) {
        fragment.start(VideoChain(video))
    }

    override fun showLiveStreamBanner(liveNow: Boolean) {
        // NOOP
    }

    companion object {
        /**
         * Builds the extras this activity expects: the initial URL, the player mode by enum name,
         * the autoplay flag under autoPlayKey, and a hidden close button.
         */
        fun buildArguments(url:String, mode:PlayerMode, autoPlay:Boolean ): Bundle {
            val bundle = Bundle()
            bundle.putInt("flags", 7)
            bundle.putString("initialUrl", url )
            bundle.putString("playerMode", mode.name)
            bundle.putBoolean(autoPlayKey, autoPlay)
            bundle.putBoolean("hideCloseButton", true)
            return bundle
        }

        /**
         * onStart reads the autoplay flag back under this same key.
         */
        var autoPlayKey:String = "STREAM"
    }

    private val backgroundId = R.drawable.ref_welcome_signin_signup_image_background


    override fun showWelcomeImage() {
        val view = findViewById<ImageView>(R.id.welcome_image)
        val drawable = resources?.getDrawable(backgroundId)
        view?.setImageDrawable(drawable)
    }

    override fun openOnBoardingWebView() {
        val onboardingWebviews = jsonConfiguration.onboardingWebviews
        // The non-null assertion throws if the configuration has no onboarding list, and an empty
        // list throws on the index.
        val webview = onboardingWebviews!![0]
        navigationHandler.startOnboardingWeb(webview, 0, jsonConfiguration.registrationEnabled)
    }

    override fun openRegisterOrMagicLink() {
        val latestConfiguration: Configuration = configurationService.latestConfiguration
        navigationHandler.startLogin(latestConfiguration.isLoginUsingMagicLinks)
    }

    override fun openTermsPolicy() {
        val latestConfiguration: Configuration = configurationService.latestConfiguration
        val legal = latestConfiguration.legal
        navigationHandler.startTermsPolicy(TermsPolicyActivity.LegalType.both, legal, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        setContentView(R.layout.fragment_welcome_getstarted_stream_video)
        val transaction = supportFragmentManager.beginTransaction()
        this.fragment = ExoPlayerVODFragment2()
        // The fragment gets the whole launch bundle, so the keys from buildArguments configure the
        // player.
        fragment.arguments = intent.extras
        transaction.replace(R.id.container, fragment, fragment.javaClass.name)
        transaction.commit()

        findViewById<View>(R.id.btn_continue).setOnClickListener { onButtonNextClicked() }

    }

    override fun onStart() {
        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0,0)
        super.onStart()
        // The !! throws only when the intent has no extras at all; a bundle without the key gives
        // false.
        val booleanExtra = intent.extras?.getBoolean(autoPlayKey, false)!!
        val initialUrl = intent.extras?.getString("initialUrl")
        viewModel.onStart(this, booleanExtra, initialUrl )
    }


    fun onButtonNextClicked() {
        viewModel.nextClicked()
    }

    override fun startPreCaching(video: Video) {
        fragment.start(VideoChain(video))
    }

    override fun startPreBufferedVideo(video: Video, muted: Boolean) {
        fragment.start(VideoChain(video))
    }

}
