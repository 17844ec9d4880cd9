/*
 * Wraps one UrlVideo in a VideoChain of its own, for use by VideoChainMapper.
 */
package video.repository

import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain

object SingleVideoChainMapper : Function1<UrlVideo, VideoChain> {
    override fun invoke(it: UrlVideo): VideoChain = VideoChain(it)
}
