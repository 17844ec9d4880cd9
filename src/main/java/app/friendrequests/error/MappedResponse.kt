package app.friendrequests.error

import h.h.d.z.g_2

/**
 * Holds the "errors" field of an error body, one message string per key.
 */
data class MappedResponse(
  var errors: g_2<String, String>? = g_2()
)
