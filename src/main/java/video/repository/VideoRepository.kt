/*
 * Declares how callers get a VideoChain, either built directly from a URL or as a stream for a
 * video id, with or without an ad.
 */
package video.repository

import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain

interface VideoRepository {
    fun videosFromUrl(url: String?): VideoChain
    fun loadVideos(videoId: Long, withAd: Boolean): Observable<Either<BasicError, VideoChain>>
}
