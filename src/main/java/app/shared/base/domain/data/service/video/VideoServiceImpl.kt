/*
 * Asks the video Retrofit interface for a video ad or a video URL by numeric id and wraps each
 * answer with setupRetrofitEndpoint; nothing is cached.
 */
package app.shared.base.domain.data.service.video

import app.video.VideoAdService
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.video.VideoServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.video.dto.VideoAdResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * Every call runs through setupRetrofitEndpoint, so failures arrive as a Left with code -2.
 */
class VideoServiceImpl(
    val retrofit: VideoServiceRetrofit
) : VideoAdService {

    override fun getVideoAd(id: Long): Observable<Either<BasicError, VideoAdResponseDto>> =
        retrofit.getVideoAdUrl(id)
            .setupRetrofitEndpoint()

    /**
     * The URL comes back as a bare String inside the Right, not as a DTO.
     */
    override fun getVideoUrl(id: Long): Observable<Either<BasicError, String>> =
        retrofit.getVideoUrl(id)
            .setupRetrofitEndpoint()
}
