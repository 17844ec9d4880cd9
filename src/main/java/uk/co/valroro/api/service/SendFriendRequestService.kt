/*
 * Sends a friend request through the injected API and turns failures into RequestFriendError
 * values. doWork performs the call and logs a tracked event. deliverError, given a RetrofitError,
 * pushes a wrapped error into a subject that subscribers read on the main thread through
 * serviceErrorObservable. RequestFriendError reads the failed response body to choose a localized
 * message and to decide whether to open the landing screen.
 */
package uk.co.valroro.api.service

import android.content.Context
import app.data.PurchaseEventTracker
import javax.inject.Inject
import retrofit.RetrofitError
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.SendFriendRequestParams
import uk.co.valroro.api.response.SendFriendRequestResponse
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.omd.R

class SendFriendRequestService @Inject constructor() : UncachedService<SendFriendRequestResponse, SendFriendRequestParams>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    @Inject
    lateinit var context: Context

    /**
     * PublishSubject does not replay, so a subscriber only sees errors delivered after it
     * subscribed.
     */
    private val serviceError: Subject<RequestFriendError, RequestFriendError> = PublishSubject.create()

    fun serviceErrorObservable(): Observable<RequestFriendError> {
        // Delivery moves to the Android main thread, whatever thread deliverError ran on.
        return serviceError.asObservable().observeOn(AndroidSchedulers.mainThread())
    }

    override fun deliverError(e: RetrofitError?, params: SendFriendRequestParams?) {
        // Both arguments may be null, and params is ignored; a null error still emits, and its
        // getMessage then returns an empty string.
        serviceError.onNext(RequestFriendError(e, context))
    }

    override fun doWork(param: SendFriendRequestParams): SendFriendRequestResponse {
        // If this call throws, the event below is not logged, so only completed sends are tracked.
        val result = discipleApi.sendFriendRequest(param)
        // Record the sent request as a tracked event
        PurchaseEventTracker().logEventWithEmail(PurchaseEventTracker.SEND_FRIEND_REQUEST_EVENT)
        return result
    }

    /**
     * Holds the raw RetrofitError; getMessage and shouldOpenLanding each parse its body again on
     * every call.
     */
    class RequestFriendError(val errorResponse: RetrofitError?, val context: Context) {

        private val VALUE_IGNORED = "ignored"
        private val VALUE_DISABLED = "disabled"
        private val VALUE_ALREADY_EXISTS = "already_exists"
        private val VALUE_CANNOT_BE_ANONYMOUS = "cannot_be_anonymous"
        private val VALUE_CANNOT_SEND_TO_ITSELF = "cannot_send_to_itself"

        private val KEY_FRIEND_REQUEST = "friend_request"
        private val KEY_USER = "user"
        private val KEY_SENDER = "sender"

        // Maps the server's error codes, then the HTTP status, to a user-facing message
        fun getMessage(): String {
            val bodyAs = errorResponse?.let { ErrorResponse.fromRetrofitError(it) }
            val map = bodyAs?.errors
            // An absent key defaults to an empty string, which matches no code; a null body or
            // errors map leaves these values null, which also match nothing.
            val friendRequest: String? = map?.getOrDefault(KEY_FRIEND_REQUEST, "")
            val user: String? = map?.getOrDefault(KEY_USER, "")
            val sender: String? = map?.getOrDefault(KEY_SENDER, "")

            // Checks run in a fixed order, so a server code beats the HTTP status: a 400 with
            // friend_request "disabled" yields the disabled text, not the 400 text.
            return if (VALUE_IGNORED == friendRequest) {
                context.resources.getString(R.string.user_friend_request_error_ignored)
            } else if (VALUE_ALREADY_EXISTS == friendRequest) {
                context.resources.getString(R.string.user_friend_request_error_already_exists)
            } else if (VALUE_DISABLED == friendRequest) {
                context.resources.getString(R.string.user_friend_request_error_disabled)
            } else if (VALUE_CANNOT_BE_ANONYMOUS == user) {
                context.resources.getString(R.string.user_friend_request_error_anonymous)
            } else if (VALUE_CANNOT_SEND_TO_ITSELF == sender) {
                context.resources.getString(R.string.user_friend_request_error_itself)
            } else if (errorResponse?.response?.getStatus() == 404) {
                context.resources.getString(R.string.user_friend_request_error_404)
            } else if (errorResponse?.response?.getStatus() == 400) {
                context.resources.getString(R.string.user_friend_request_error_400)
            } else {
                ""
            }
        }

        /**
         * Only the "ignored" code on "friend_request" returns true; a missing body or errors map
         * gives false, and so does a body that is not the JSON error format.
         */
        fun shouldOpenLanding(): Boolean {
            val bodyAs = errorResponse?.let { ErrorResponse.fromRetrofitError(it) }
            val map = bodyAs?.errors
            val friendRequest: String? = map?.getOrDefault(KEY_FRIEND_REQUEST, "")
            return VALUE_IGNORED == friendRequest
        }
    }
}
