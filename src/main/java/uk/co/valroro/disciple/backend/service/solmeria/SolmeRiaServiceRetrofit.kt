/*
 * Retrofit 2 interface for one user's social lists, each returned as an Observable of FriendsDto.
 * The three first-page routes take a numeric user id. Further pages of any of the lists go through
 * nextPage with a full next-page URL.
 */
package uk.co.valroro.disciple.backend.service.solmeria

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.solmeria.dto.FriendsDto

/**
 * A user's friends, the users they follow and the users following them; all three lists page
 * through nextPage.
 */
interface SolmeRiaServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): SolmeRiaServiceRetrofit = retrofit.create(SolmeRiaServiceRetrofit::class.java)
    }

    @GET("/api/v2/users/{user_id}/friends")
    fun getFriends(@Path("user_id") userId: Long): Observable<FriendsDto>

    @GET("/api/v2/users/{user_id}/followed_users")
    fun getFollowedUsers(@Path("user_id") userId: Long): Observable<FriendsDto>

    @GET("/api/v2/users/{user_id}/followers")
    fun getFollowers(@Path("user_id") userId: Long): Observable<FriendsDto>

    /**
     * An absolute URL replaces the base URL, so the link is fetched exactly as given.
     */
    @GET
    fun nextPage(@Url url: String): Observable<FriendsDto>
}
