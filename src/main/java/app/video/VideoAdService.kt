/*
 * Declares video ad lookups by Long id: the ad's DTO, or a video URL as a String, each possibly a
 * BasicError.
 */
package app.video

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.video.dto.VideoAdResponseDto

interface VideoAdService {

  fun getVideoAd(id: Long): Observable<Either<BasicError, VideoAdResponseDto>>
  fun getVideoUrl(id: Long): Observable<Either<BasicError, String>>

}
