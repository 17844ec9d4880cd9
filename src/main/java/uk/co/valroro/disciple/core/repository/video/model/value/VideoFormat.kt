/*
 * Where a video comes from and its container: remote HLS, remote MP4, local MP4, or unknown.
 */
package uk.co.valroro.disciple.core.repository.video.model.value

enum class VideoFormat {
    Unknown,
    RemoteHls,
    RemoteMp4,
    LocalMp4
}
