/*
 * Lists what the welcome screen does for WelcomeVideoActivityVM. The video methods are called from
 * the video cache's callbacks after onStart, and one of the three open methods is called on each
 * continue click.
 */
package uk.co.valroro.domain.welcome

import uk.co.valroro.disciple.core.repository.video.model.entity.Video

/**
 * The welcome screen as its view model drives it: playing the welcome video from the cache or
 * while it is being cached, the still image when there is no video to play, and the step that
 * follows the continue button.
 */
interface WelcomeView {
    fun playCachedVideo(video: Video)

    fun startPreCaching(video: Video)

    fun startPreBufferedVideo(video: Video, muted: Boolean)

    fun showWelcomeImage()

    fun openOnBoardingWebView()

    fun openRegisterOrMagicLink()

    fun openTermsPolicy()
}
