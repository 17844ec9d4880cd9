/*
 * Reads the two badge counts out of a push payload object. create never throws on bad values; it
 * leaves them null instead.
 */
package uk.co.valroro.disciple.core.deeplink

import com.google.gson.JsonObject

/**
 * The counts a push message carries: unread messages and pending friend requests. The push
 * payload holds no per-wall post counts, so unreadPostCounts stays null for it.
 */
class DeepLinkPushStats(
        val unreadMessages: Int?,
        val pendingFriendRequests: Int?,
        val unreadPostCounts: UnreadPostCounts? = null
) {
    companion object {
        const val JSON_UNREAD_MESSAGES = "unread_messages_count"
        const val JSON_FRIEND_REQUESTS = "friend_requests_count"

        /**
         * Counts arrive as strings or numbers; a missing or unreadable count stays null.
         */
        fun create(jsonObject: JsonObject?): DeepLinkPushStats =
                DeepLinkPushStats(readInt(jsonObject, JSON_UNREAD_MESSAGES), readInt(jsonObject, JSON_FRIEND_REQUESTS))

        private fun readInt(jsonObject: JsonObject?, key: String): Int? {
            // A null object or an absent key gives null.
            val element = jsonObject?.get(key) ?: return null
            // Objects, arrays and JSON null are not primitives, so they give null.
            if (!element.isJsonPrimitive) return null
            // A number 5 or a string "5" gives 5, while "5.0" or true give null.
            return element.asString.toIntOrNull()
        }
    }
}
