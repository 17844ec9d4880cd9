/*
 * Declares a Retrofit interface that posts account setting changes, a new email or a new display
 * name, and returns each reply as an RxJava Observable. create turns this interface into a working
 * client from an already configured Retrofit instance.
 */
package uk.co.valroro.disciple.backend.service.settings

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayEmailRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameResponseDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeEmailResponseDto

interface SettingsServiceRetrofit {
    @POST("/api/v2/account/email")
    fun changeDisplayEmail(@Body changeDisplayEmailRequest: ChangeDisplayEmailRequestDto): Observable<ChangeEmailResponseDto>

    /**
     * Wrapping the body in Response lets callers read the HTTP status and see error replies as
     * values, while the email call emits only the parsed body.
     */
    @POST("/api/v2/account/display_name")
    fun changeDisplayName(@Body changeDisplayNameRequest: ChangeDisplayNameRequestDto): Observable<Response<ChangeDisplayNameResponseDto>>

    companion object {
        fun create(retrofit: Retrofit): SettingsServiceRetrofit {
            return retrofit.create(SettingsServiceRetrofit::class.java)
        }
    }
}
