/*
 * Declares two GET endpoints, an account by id and the custom user fields, as a Retrofit interface
 * that create turns into a callable proxy.
 */
package uk.co.valroro.disciple.backend.service.friendaccount

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

interface FriendAccountServiceRetrofit {
    /**
     * The id is URL-encoded into the path, so an id of a/b is requested as /api/v1/accounts/a%2Fb.
     */
    @GET("/api/v1/accounts/{id}")
    fun getFriendAccount(@Path(value = "id") id: String): Observable<FriendResponseDto>

    @GET("/api/v2/custom_user_fields")
    fun customUserFields(): Observable<CustomUserFieldsDto>


    companion object {
        fun create(retrofit: Retrofit): FriendAccountServiceRetrofit = retrofit.create(FriendAccountServiceRetrofit::class.java)
    }
}
