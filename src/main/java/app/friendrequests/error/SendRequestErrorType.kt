/*
 * Failure categories produced by SendRequestError.errorType, listed in the order that getter
 * checks them.
 */
package app.friendrequests.error

enum class SendRequestErrorType {
  IGNORED,
  ALREADY_EXISTS,
  DISABLED,
  CANNOT_BE_ANONYMOUS,
  CANNOT_SEND_TO_ITSELF,
  ERROR_404,
  ERROR_400,
  NONE
}
