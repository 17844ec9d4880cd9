/*
 * Changes a user's display name, then refreshes that user's group list, and turns failures into a
 * dialog title and message. doWork makes two API calls in order and returns the first response,
 * with its user's accessibleGroups replaced by the second call's groups. On failure, deliverError
 * wraps the RetrofitError in a ChangeNameError and pushes it onto a subject that subscribers read
 * on the main thread.
 */
package uk.co.valroro.api.service

import android.content.Context
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject
import retrofit.RetrofitError
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.ChangeDisplayNameRequest
import uk.co.valroro.api.response.UserAccountResponse
import app.helpers.PubnubSettings
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.omd.R

class ChangeDisplayNameService : BaseService<UserAccountResponse, ChangeDisplayNameRequest>() {

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var context: Context
    @Inject lateinit var userHelper: PubnubSettings

    /**
     * A PublishSubject keeps no history, so an error pushed before anyone subscribes through
     * serviceErrorObservable is lost.
     */
    private val serviceError: Subject<ChangeNameError, ChangeNameError> = PublishSubject.create()

    fun serviceErrorObservable(): Observable<ChangeNameError> =
            serviceError.asObservable().observeOn(AndroidSchedulers.mainThread())

    /**
     * The groups call runs only after changeDisplayName returns, so if the first call throws, no
     * groups are fetched.
     */
    override fun doWork(param: ChangeDisplayNameRequest): UserAccountResponse {
        val userAccountResponse = discipleApi.changeDisplayName(param)

        val userAccountGroups = discipleApi.getAccountGroups()
        userAccountResponse.user.accessibleGroups = userAccountGroups.groups

        return userAccountResponse
    }

    /**
     * errorResponse may be null; getMessage then finds no codes and falls through to the generic
     * pair.
     */
    public class ChangeNameError(val errorResponse: RetrofitError?, val context: Context) {

        private val VALUE_DISPLAY_NAME_UNAVAILABLE = "display_name_change_unavailable"
        private val VALUE_NOT_AVAILABLE = "not_available"
        private val KEY_DISPLAY_NAME = "display_name"
        private val KEY_USER = "user"

        // Maps the server's error codes to a dialog title and message.
        public fun getMessage(): Pair<String, String> {
            val errorBody = errorResponse?.let { ErrorResponse.fromRetrofitError(it) }
            val userErrorCode = errorBody?.errors?.getOrDefault(KEY_USER, "")
            val displayNameErrorCode = errorBody?.errors?.getOrDefault(KEY_DISPLAY_NAME, "")

            // Cases are checked in order, user codes before display_name codes. For example,
            // errors {user: "not_available"} gives the user-taken pair, while {display_name:
            // "other"} matches nothing and gives the generic pair. A missing key yields "", which
            // matches no case.
            return when {
                VALUE_DISPLAY_NAME_UNAVAILABLE == userErrorCode -> {
                    Pair(context.getString(R.string.something_wrong), context.getString(R.string.dialog_alert_error_name_change_unavailable))
                }

                VALUE_NOT_AVAILABLE == userErrorCode -> {
                    Pair(context.getString(R.string.error_message_user_taken), context.getString(R.string.error_message_user_taken_desc))
                }

                VALUE_NOT_AVAILABLE == displayNameErrorCode -> {
                    Pair(context.getString(R.string.error_message_user_taken), context.getString(R.string.error_message_user_taken_desc))
                }

                else -> Pair(context.getString(R.string.something_wrong), context.getString(R.string.error_generic))
            }

        }
    }

    override fun deliverError(e: RetrofitError?, param: ChangeDisplayNameRequest?) {
        // A new error is built per failure with the injected context, which getMessage later uses
        // to look up strings; param is not used.
        serviceError.onNext(ChangeDisplayNameService.ChangeNameError(e, context))
    }
}
