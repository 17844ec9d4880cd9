/*
 * Declares a Retrofit interface with one bodiless POST that fetches S3 upload parameters as an
 * Observable. create builds the client from a configured Retrofit instance.
 */
package uk.co.valroro.disciple.backend.service.upload

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.POST
import uk.co.valroro.disciple.core.service.posts.dto.S3UploadParametersDto

interface UploadServiceRetrofit {
    @POST("/api/v1/federated_credentials")
    fun retrieveUploadParameters(): Observable<S3UploadParametersDto>

    companion object {
        fun create(retrofit: Retrofit): UploadServiceRetrofit {
            return retrofit.create(UploadServiceRetrofit::class.java)
        }
    }
}
