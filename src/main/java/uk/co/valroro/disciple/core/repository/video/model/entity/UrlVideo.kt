/*
 * Presents a numeric id and URL string as a Video.
 */
package uk.co.valroro.disciple.core.repository.video.model.entity

import android.net.Uri
import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat

class UrlVideo(var _id: Long, val url: String) : Video {

    /**
     * Fixed at construction, so reassigning _id later leaves id unchanged.
     */
    override val id: String = _id.toString()

    override val uri: Uri
        get() = Uri.parse(url)!!


    override val videoFormat: VideoFormat
        get() = Video.getVideoFormat(url)
}
