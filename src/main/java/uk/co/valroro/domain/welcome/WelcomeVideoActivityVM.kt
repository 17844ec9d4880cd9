/*
 * Drives the welcome screen through WelcomeView. onStart binds a view and either hands the stream
 * URL to the video cache, whose callbacks turn into view calls, or shows the still image.
 * nextClicked sends the view to the first onboarding step that the configuration provides. The
 * view is held from onStart until onCleared.
 */
package uk.co.valroro.domain.welcome

import androidx.lifecycle.ViewModel
import backend.service.video.cache.VideoCacheImpl
import com.danikula.videocache.HttpProxyCacheServer
import uk.co.valroro.disciple.core.repository.video.cache.VideoCache
import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.model.Configuration
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger

/**
 * Plays the welcome video through the video cache (from the cache when it is there, otherwise
 * while it is being cached), shows the still image when there is no video to play, and decides
 * where the continue button leads: the legal onboarding page first, then the onboarding web
 * pages, else straight to registration or sign-in.
 */
class WelcomeVideoActivityVM(
    cacheProxy: HttpProxyCacheServer,
    discipleLogger: DiscipleLogger,
    private val localDataStorage: LocalDataStorage,
    private val configuration: Configuration,
    private val onboardingWebviews: List<OnboardingWebview>?
) : ViewModel() {

    /**
     * Built here from the proxy server and logger, so each view model has its own cache wrapper.
     */
    private val videoCache: VideoCache = VideoCacheImpl(discipleLogger, cacheProxy)

    private var view: WelcomeView? = null

    /**
     * Binds the screen; with [autoPlay] and a stream URL the video starts, otherwise the still
     * image shows.
     */
    fun onStart(view: WelcomeView, autoPlay: Boolean, streamUrl: String?) {
        this.view = view
        if (autoPlay && !streamUrl.isNullOrEmpty()) {
            // The callbacks go through this.view, not the parameter, so they reach whichever view
            // is bound when they fire. Once onCleared has dropped the view, they do nothing.
            videoCache.playWhenReady(
                localDataStorage.isAutoplayEnabled(),
                onCached = { this.view?.playCachedVideo(it) },
                startPrebufferedVideo = { video, muted -> this.view?.startPreBufferedVideo(video, muted) },
                startPrecaching = { this.view?.startPreCaching(it) },
                streamVideo = UrlVideo(0, streamUrl)
            )
        } else {
            view.showWelcomeImage()
        }
    }

    fun nextClicked() {
        val onboardingUrl = configuration.legal?.onboarding?.url
        // A blank legal URL counts as none. Before onStart there is no view, so a click does
        // nothing.
        when {
            !onboardingUrl.isNullOrEmpty() -> view?.openTermsPolicy()
            !onboardingWebviews.isNullOrEmpty() -> view?.openOnBoardingWebView()
            else -> view?.openRegisterOrMagicLink()
        }
    }

    override fun onCleared() {
        super.onCleared()
        view = null
    }
}
