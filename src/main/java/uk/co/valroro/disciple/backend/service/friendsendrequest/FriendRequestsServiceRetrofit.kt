/*
 * Declares the friend request, friendship and follow endpoints as a Retrofit interface; each
 * method returns an Observable, and create builds the proxy from an already configured Retrofit
 * instance.
 */
package uk.co.valroro.disciple.backend.service.friendsendrequest

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestsResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.SendRequestParamsDto

interface FriendRequestsServiceRetrofit {

    @GET("/api/v1/friend_requests?direction=incoming&state=pending")
    fun getFriendRequests(@Query("page") page: String, @Query("per_page") perPage: String): Observable<RequestsResponseDto>

    /**
     * The dummy argument is serialized by the Retrofit converter as the POST body, and the reply
     * is emitted as a raw, unparsed ResponseBody.
     */
    @POST("/api/v1/friend_requests/{id}/accept")
    fun acceptFriendRequest(@Path("id") id: Long, @Body dummy: Any): Observable<ResponseBody>

    @POST("/api/v1/friend_requests/{id}/ignore")
    fun ignoreFriendRequest(@Path("id") id: Long, @Body dummy: Any): Observable<ResponseBody>

    /**
     * Wrapping the result in Response gives the caller the status code and headers, not only the
     * body.
     */
    @DELETE("/api/v1/friend_requests/{id}")
    fun cancelFriendRequest(@Path("id") id: Long): Observable<Response<ResponseBody?>>

    @POST("/api/v1/friend_requests")
    fun sendFriendRequest(@Body param: SendRequestParamsDto): Observable<RequestResponseDto>

    @DELETE("/api/v1/friendships/{id}")
    fun unFriendUser(@Path("id") userId: String): Observable<Response<ResponseBody?>>

    /**
     * Retrofit throws when the call is built if userId is null, even though the parameter type
     * allows it.
     */
    @PUT("/api/v2/followed_users/{user_id}")
    fun followUser(@Path("user_id") userId: String?, @Body body: Any): Observable<Response<ResponseBody?>>

    @DELETE("/api/v2/followed_users/{user_id}")
    fun unfollowUser(@Path("user_id") userId: String?): Observable<Response<ResponseBody?>>


    companion object {
        fun create(retrofit: Retrofit): FriendRequestsServiceRetrofit = retrofit.create(FriendRequestsServiceRetrofit::class.java)
    }
}
