/*
 * Contract for a video cache that maps remote urls to proxy urls, reports whether a url is cached,
 * and hands a video to one of the given start callbacks.
 */
package uk.co.valroro.disciple.core.repository.video.cache

import uk.co.valroro.disciple.core.repository.video.model.entity.Video

interface VideoCache {
    fun getProxyUrl(url: String): String

    fun isCached(url: String): Boolean

    fun playWhenReady(isMuted: Boolean,
                      onCached: (Video) -> Unit,
                      startPrebufferedVideo: (Video, Boolean) -> Unit,
                      startPrecaching: (Video) -> Unit,
                      streamVideo: Video)
}
