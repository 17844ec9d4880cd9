/*
 * Declares a Retrofit interface for video requests: fetching a video URL or its ad data by numeric
 * id, and creating a share link for a post. Each call returns an Observable, and create builds the
 * client from a configured Retrofit instance.
 */
package uk.co.valroro.disciple.backend.service.video

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import uk.co.valroro.disciple.core.service.video.dto.ShareLinkResponseDto
import uk.co.valroro.disciple.core.service.video.dto.VideoAdResponseDto

interface VideoServiceRetrofit {
    /**
     * The reply must be convertible to a plain String by a converter registered on the Retrofit
     * instance.
     */
    @GET("/api/v1/videos/{id}")
    fun getVideoUrl(@Path("id") id: Long): Observable<String>

    @GET("/api/v1/videos/{id}/ad")
    fun getVideoAdUrl(@Path("id") id: Long): Observable<VideoAdResponseDto>

    @POST("/api/v1/posts/{post_id}/post_share_links")
    fun getShareLink(@Path("post_id") postId: String, @Body dummy: Any): Observable<ShareLinkResponseDto>

    companion object {
        fun create(retrofit: Retrofit): VideoServiceRetrofit {
            return retrofit.create(VideoServiceRetrofit::class.java)
        }
    }
}
