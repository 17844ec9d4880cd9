/*
 * Retrofit 1 interface that renews a session from its refresh token.
 */
package uk.co.valroro.api

import retrofit.http.Body
import retrofit.http.Header
import retrofit.http.POST
import retrofit.http.Query
import uk.co.valroro.api.response.LoginResponse

/**
 * Swaps the refresh token of the current session for a new authentication token. Its adapter has
 * no auth interceptor, so the secret id and secret are passed as headers here.
 */
interface DiscipleRefreshSessionApi {

    /**
     * Returns the LoginResponse directly, so the call blocks. A null header or query value is left
     * out of the request entirely.
     */
    @POST("/api/v1/session/refresh")
    fun refreshSession(
            @Header("X-Secret-Id") secretId: String?,
            @Header("X-Secret") secret: String?,
            @Query("refresh_token") refreshToken: String?,
            @Body dummy: Any): LoginResponse
}
