/*
 * Declares the account and mailing-list HTTP endpoints as a Retrofit interface. Retrofit
 * implements each method as one request whose body is read by its converter into the DTO type or
 * kept as a raw ResponseBody. The call is wrapped in an RxJava Observable, and the request runs on
 * subscribe. FACTORY.create builds the implementation from a configured Retrofit instance.
 */
package uk.co.valroro.disciple.backend.service.account

import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Retrofit

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarRequestDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.account.dto.UpdateAccountRequestDto
import uk.co.valroro.disciple.core.service.posts.dto.S3UploadParametersDto

interface AccountServiceRetrofit {

    /**
     * The path starts with a slash, so it resolves from the host root and ignores any path in the
     * base URL.
     */
    @GET("/api/v1/account")
    fun getAccount(): Observable<AccountResponseDto>

    @PUT("/api/v1/account")
    fun updateUserAccount(@Body request: UpdateAccountRequestDto): Observable<AccountResponseDto>

    @POST("/api/v1/account/avatar")
    fun createAvatarRequest(@Body request: CreateAvatarRequestDto): Observable<CreateAvatarResponseDto>

    @POST("/api/v1/federated_credentials")
    fun retrieveUploadParameters(): Observable<S3UploadParametersDto>

    /**
     * The body is typed Any, so whatever object is passed is serialized by the converter.
     */
    @POST("/api/v2/account/complete_onboarding")
    fun completeOnboarding(@Body request: Any): Observable<ResponseBody>

    /**
     * The JsonObject is sent as-is as a partial update.
     */
    @PATCH("/api/v2/account/custom_user_values")
    fun updateCustomUserValues(@Body deepLinkDataDict: JsonObject): Observable<ResponseBody>

    @GET("/api/v2/custom_user_fields")
    fun customUserFields(): Observable<CustomUserFieldsDto>

    /**
     * listId is URL-encoded and replaces the {list_id} segment.
     */
    @POST("/api/v2/mailing_lists/{list_id}/registration")
    fun registerMailingList(@Path("list_id") listId: String, @Body mailingListBody: Any): Observable<ResponseBody>

    @GET("/api/v2/mailing_lists")
    fun getMailingList(): Observable<MailingResponseDto>

    companion object FACTORY {
        // Calls to the returned object use this Retrofit's base URL, client and converters.
        fun create(retrofit: Retrofit): AccountServiceRetrofit {
            return retrofit.create(AccountServiceRetrofit::class.java)
        }
    }
}
