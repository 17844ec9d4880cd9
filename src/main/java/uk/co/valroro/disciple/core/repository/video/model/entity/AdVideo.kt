/*
 * Adapts a numeric id and URL string to Video, and re-derives uri and format from the URL on every
 * read.
 */
package uk.co.valroro.disciple.core.repository.video.model.entity

import android.net.Uri
import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat

class AdVideo(_id: Long, val url: String) : Video {
    override val id = _id.toString()

    override val uri: Uri
        get() = Uri.parse(url)!!

    override val videoFormat: VideoFormat
        get() = Video.getVideoFormat(url)
}
