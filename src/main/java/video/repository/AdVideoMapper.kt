/*
 * Builds an AdVideo from a video ad response's id and presigned playlist URL.
 */
package video.repository

import uk.co.valroro.disciple.core.repository.video.model.entity.AdVideo
import uk.co.valroro.disciple.core.service.video.dto.VideoAdResponseDto

object AdVideoMapper : Function1<VideoAdResponseDto, AdVideo> {
    /**
     * Throws if videoAd or its presignedPlaylistUrl is null.
     */
    override fun invoke(adResponse: VideoAdResponseDto): AdVideo =
            AdVideo(adResponse.videoAd!!.id, adResponse.videoAd!!.presignedPlaylistUrl!!)
}
