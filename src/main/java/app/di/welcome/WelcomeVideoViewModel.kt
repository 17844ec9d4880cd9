/*
 * Drives the welcome screen. On a first run it shows loading and asks the video cache to prepare
 * the start stream URL, forwarding each cache outcome to a WelcomeView method. On Next it chooses
 * which onboarding follows. onStart must come first, because it sets the view and streamUrl that
 * downloadVideo reads.
 */
package app.di.welcome

import androidx.lifecycle.ViewModel
import backend.service.video.cache.VideoCacheImpl
import com.danikula.videocache.HttpProxyCacheServer
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import uk.co.valroro.disciple.core.repository.video.cache.VideoCache
import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.model.Configuration

class WelcomeVideoViewModel(
    cacheProxy: HttpProxyCacheServer,
    var discipleLogger: DiscipleLogger,
    val localDataStorage: LocalDataStorage,
    val configuration: Configuration,
    val onboardingWebviews: List<OnboardingWebview>?
) : ViewModel() {

    /**
     * Built once per view model from the injected logger and proxy server, so it outlives view
     * reattachments.
     */
    val videoCache: VideoCache = VideoCacheImpl(discipleLogger, cacheProxy)
    var view: WelcomeView? = null

    var streamUrl: String? = null

    fun onStart(view: WelcomeView, firstRun: Boolean, startStreamUrl: String?) {
        this.view = view
        this.streamUrl = startStreamUrl

        // Later starts only re-store the view and URL and do not fetch again.
        if (firstRun) {
            view.showLoading()
            downloadVideo()
        }
    }

    private fun downloadVideo() {
        val toPlay = UrlVideo(0, streamUrl!!)

        // Results go through the nullable view and are dropped while none is attached; the stored
        // autoplay flag is passed along.
        videoCache.playWhenReady(
                localDataStorage.isAutoplayEnabled(),
                onCached = { view?.onVideoReady(it) },
                startPrebufferedVideo = { video, fromCache -> view?.onVideoReadyFromCache(video, fromCache) },
                startPrecaching = { view?.onVideoFailed(it) },
                streamVideo = toPlay
        )


    }


    fun nextClicked() {

        val onboardingHtml = configuration.legal?.onboarding
        // Priority runs legal onboarding with a non-empty URL first, then onboarding pages if the
        // list is non-empty, else none. For example, a null legal entry and two webviews leads to
        // showOnboardingPages.
        if (onboardingHtml != null && onboardingHtml.url!!.isNotEmpty()) {
            view?.openLegalOnboarding()
        } else {

            if (onboardingWebviews!!.isNotEmpty()) {
                view?.showOnboardingPages()
            } else {
                view?.showNoOnboarding()
            }
        }
    }



}
