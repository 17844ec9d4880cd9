/*
 * Puts the message and the reduced-API timestamp on the root, and puts the path plus three counts
 * in a nested object. That object is serialized and stored as a string.
 */
package uk.co.valroro.disciple.core.deeplink

import com.google.gson.Gson
import com.google.gson.JsonObject

//
// Builds a push payload in the shape read by DeepLinkArguments.create
//
fun createDeepLinkJson(message: String?, reducedApi: Long, path: String, totalCount: Long, friendReqCount: Long, unreadMsgCount: Long): JsonObject {
    val root = JsonObject();

    // A null message is stored as a JSON null.
    root.addProperty(DeepLinkArguments.MSG_KEYS[0], message)

    root.addProperty(DeepLinkArguments.JSON_MINIMAL_API_USAGE_UNTIL_TIMESTAMP, reducedApi)

    val json = JsonObject()
    json.addProperty(DeepLinkArguments.JSON_PATH, path)
    // The counts are stored as strings, not numbers.
    json.addProperty("total_notifications_count", totalCount.toString())
    json.addProperty("friend_requests_count", friendReqCount.toString())
    json.addProperty("unread_messages_count", unreadMsgCount.toString())

    // The nested object is stored as a serialized string under the first root key.
    root.addProperty(DeepLinkArguments.JSON_ROOT_KEYS[0], Gson().toJson(json))
    return root
}
