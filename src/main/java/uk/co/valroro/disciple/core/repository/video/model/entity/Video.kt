/*
 * Declares the Video contract, an identifiable item with a uri and a format, plus a URL classifier
 * that implementations share.
 */
package uk.co.valroro.disciple.core.repository.video.model.entity

import android.net.Uri
import app.kernel.value.Identifiable as WithEntityId
import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat
import java.util.regex.Pattern

interface Video : WithEntityId {
    val uri: Uri
    val videoFormat: VideoFormat

    companion object {
        fun getVideoFormat(url: String): VideoFormat {
            var videoFormat = VideoFormat.Unknown
            val hlsPattern = Pattern.compile("\\b(http|https)://.*playlist\\.m3u8.*")
            val remoteMp4Pattern = Pattern.compile("\\b(http|https)://.*\\.mp4.*")
            // With no trailing wildcard, a local path must end exactly in .mp4.
            val localMp4Pattern = Pattern.compile(".+\\.mp4")
            val hlsMatcher = hlsPattern.matcher(url)
            if (hlsMatcher.matches()) {
                videoFormat = VideoFormat.RemoteHls
            } else {
                val remoteMp4Matcher = remoteMp4Pattern.matcher(url)
                if (remoteMp4Matcher.matches()) {
                    videoFormat = VideoFormat.RemoteMp4
                } else {
                    val localMp4Matcher = localMp4Pattern.matcher(url)
                    if (localMp4Matcher.matches()) {
                        videoFormat = VideoFormat.LocalMp4
                    }
                }
            }
            return videoFormat
        }
    }
}
