/*
 * Wraps another Video, passing its id and format through and routing only the uri through the
 * cache.
 */
package uk.co.valroro.disciple.core.repository.video.model.entity

import android.net.Uri
import uk.co.valroro.disciple.core.repository.video.cache.VideoCache
import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat

class CachedVideo(val cache: VideoCache, val video: Video) : Video {

    override val id: String
        get() = video.id

    /**
     * Each read asks the cache for a fresh proxy URL.
     */
    override val uri: Uri
        get() = Uri.parse(cache.getProxyUrl(video.uri.toString()))

    override val videoFormat: VideoFormat
        get() = video.videoFormat
}
