/*
 * Fetches the users who liked a post: getMembersLiked loads the first page by post id, and
 * nextPage loads a later page from a full URL the caller already holds.
 */
package uk.co.valroro.disciple.backend.service.posts

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto

interface MembersLikedRetrofit {
    companion object {
        fun create(retrofit: Retrofit): MembersLikedRetrofit = retrofit.create(MembersLikedRetrofit::class.java)
    }

    @GET("/api/v2/posts/{post_id}/liking_users")
    fun getMembersLiked(@Path("post_id") postId: String): Observable<GetMembersResponseDto>

    @GET
    fun nextPage(@Url url: String): Observable<GetMembersResponseDto>
}
