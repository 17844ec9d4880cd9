/*
 * Callbacks the welcome view model uses to report video cache results and choose which onboarding
 * screen follows.
 */
package app.di.welcome

import uk.co.valroro.disciple.core.repository.video.model.entity.Video

interface WelcomeView {
    fun onVideoReady(videoReference: Video)
    fun onVideoReadyFromCache(videoReference: Video, fromCache: Boolean)
    fun onVideoFailed(videoReference: Video)

    fun showLoading()
    fun showOnboardingPages()
    fun showNoOnboarding()

    fun openLegalOnboarding()
}
