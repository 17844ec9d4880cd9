/*
 * Builds VideoChains from the video service: the main video URL is always fetched, and the ad only
 * when requested, both on the io scheduler.
 */
package video.repository

import app.video.VideoAdService as VideoService
import either.Either
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain

class VideoRepositoryImpl(val videoService: VideoService) : VideoRepository {

    override fun videosFromUrl(url: String?): VideoChain {
        return when (url) {
            // A null URL gives an empty chain; otherwise one UrlVideo with id 0, as no id is known
            // here.
            null -> VideoChain()
            else -> VideoChain(UrlVideo(0, url))
        }
    }

    /**
     * Subscribes and observes on the same Schedulers.io() scheduler; any error from the service
     * reaches the caller unmapped.
     */
    private fun fetchVideo(videoId: Long) = videoService
        .getVideoUrl(videoId)
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .map(UrlVideoMapper(videoId))

    /**
     * Unlike fetchVideo, errors here become a Left via ErrorMapper, so a failed ad ends as an
     * error value, not a stream error.
     */
    private fun fetchAd(videoId: Long) = videoService
        .getVideoAd(videoId)
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .map(AdVideoResultMapper)
        .onErrorReturn(ErrorMapper)

    override fun loadVideos(videoId: Long, withAd: Boolean): Observable<Either<BasicError, VideoChain>> {
        val video = fetchVideo(videoId)

        return when (withAd) {
            // zipWith emits only once both sources have emitted, pairing their items in order.
            true -> video.zipWith(fetchAd(videoId), VideoChainZipper)
            else -> video.map(VideoChainMapper)
        }
    }
}
