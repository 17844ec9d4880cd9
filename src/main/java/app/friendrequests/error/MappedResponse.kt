/*
 * Gson target for an error body, mapping each field name to its error code.
 */
package app.friendrequests.error

import com.google.gson.internal.LinkedTreeMap

data class MappedResponse(
  var errors: LinkedTreeMap<String, String>? = LinkedTreeMap()
)
