/*
 * Sends a new display name or a new email for the account through the settings Retrofit interface.
 * The email change is wrapped by setupRetrofitEndpoint. The name change reads the Retrofit
 * Response itself, so that a name refused as taken can be told apart from other refusals. An error
 * thrown by the call becomes a Left with code -1 and the throwable's message, or the generic text
 * when it has none.
 */
package app.shared.base.domain.data.service.settings

import android.content.Context
import com.google.gson.Gson
import app.settings.SettingsService
import either.Either
import io.reactivex.Observable
import retrofit2.HttpException
import uk.co.valroro.disciple.backend.service.settings.SettingsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayEmailRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameResponseDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeEmailResponseDto
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.omd.R
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * The account settings server calls: the display name and the email.
 */
class SettingsServiceImpl(private val context: Context, private val retrofit: SettingsServiceRetrofit) : SettingsService {

    /**
     * A name the server refuses as taken comes as a Right whose error is the dialog's title and
     * message for it; any other refusal as a Left with the status and, as its cause, the HTTP error
     * (which holds the server's error body); a failed call as a Left too.
     */
    override fun changeDisplayName(request: ChangeDisplayNameRequestDto): Observable<Either<BasicError, ChangeDisplayNameResponseDto>> =
            retrofit.changeDisplayName(request)
                    .map<Either<BasicError, ChangeDisplayNameResponseDto>> { response ->
                        val body = response.body()
                        // Only a 2xx answer that carries a body yields the server's own response;
                        // a 2xx answer with no body falls through to the checks below.
                        if (response.isSuccessful && body != null) {
                            Either.Right(body)
                        } else if (runCatching { Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java) }.getOrNull()?.errors?.get("display_name") == "not_available") {
                            // Example: an error body whose errors map holds display_name =
                            // not_available gives this Right. Malformed JSON or a missing errors
                            // map makes runCatching or the safe calls yield null, so the Left
                            // below is taken instead.
                            Either.Right(ChangeDisplayNameResponseDto(Pair(context.getString(R.string.error_message_user_taken), context.getString(R.string.error_message_user_taken_desc))))
                        } else {
                            // Example: a 500 answer becomes Left(BasicError(500, generic message,
                            // HttpException)). So does a 204 with no body, since its null error
                            // body parses to null.
                            Either.Left(BasicError(response.code(), context.getString(R.string.error_generic), HttpException(response)))
                        }
                    }
                    .onErrorReturn { Either.Left(BasicError(-1, it.message ?: context.getString(R.string.error_generic), it)) }

    override fun changeEmail(request: ChangeDisplayEmailRequestDto): Observable<Either<BasicError, ChangeEmailResponseDto>> =
            retrofit.changeDisplayEmail(request).setupRetrofitEndpoint()
}
