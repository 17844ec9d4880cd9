/*
 * Wraps a failed friend-request call so that callers can tell why it failed. On construction, if
 * the exception is an HTTP error, its body is parsed with Gson into MappedResponse, and malformed
 * JSON leaves that null. errorType checks the parsed codes in a fixed order before it falls back
 * to the HTTP status. As a result, any other exception can only yield ERROR_404, ERROR_400 or
 * NONE.
 */
package app.friendrequests.error

import android.util.Log
import app.friendrequests.error.SendRequestErrorType.*
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.HttpException
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

class SendRequestError(
  val userId: Long,
  val basicError : BasicError
) {

  /**
   * This must stay declared above the init block. Kotlin runs initializers in order, so a later "=
   * null" would erase the parsed body.
   */
  private var mappedResponse: MappedResponse? = null

  private val ignoredValue = "ignored"
  private val disabledValue = "disabled"
  private val alreadyExistsValue = "already_exists"
  private val cannotBeAnonymousValue = "cannot_be_anonymous"
  private val cannotSendToItselfValue = "cannot_send_to_itself"

  private val friendRequestKey = "friend_request"
  private val userKey = "user"
  private val senderKey = "sender"


  /**
   * False whenever no body was parsed or the body has no friend_request entry.
   */
  fun isIgnored() = mappedResponse?.errors?.getOrDefault(friendRequestKey, "") == ignoredValue

  val errorType: SendRequestErrorType
    get() {
      val errors = mappedResponse?.errors
      val friendRequestError = errors?.getOrDefault(friendRequestKey, "") ?: ""
      val userError = errors?.getOrDefault(userKey, "") ?: ""
      val senderError = errors?.getOrDefault(senderKey, "") ?: ""

      // The order sets precedence. For example, a 400 response whose body has user set to
      // cannot_be_anonymous yields CANNOT_BE_ANONYMOUS, not ERROR_400.
      return when {
        ignoredValue == friendRequestError -> IGNORED
        alreadyExistsValue == friendRequestError -> ALREADY_EXISTS
        disabledValue == friendRequestError -> DISABLED
        cannotBeAnonymousValue == userError -> CANNOT_BE_ANONYMOUS
        cannotSendToItselfValue == senderError -> CANNOT_SEND_TO_ITSELF
        basicError.errorCode == 404 -> ERROR_404
        basicError.errorCode == 400 -> ERROR_400
        else -> NONE
      }
    }

  init {
    val throwable = basicError.exception
    if (throwable is HttpException) {
      // JSON error body of the failed HTTP response
      val response = throwable.response()!!.errorBody()?.string()
      Log.e("XXX", "get message code " + throwable.code() + " " + throwable.message() + " " + response)
      mappedResponse = try {
        Gson().fromJson(response, MappedResponse::class.java)
      } catch (e: JsonParseException) {
        null
      }
    }
  }
}
