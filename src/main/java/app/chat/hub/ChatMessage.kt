package app.chat.hub

import org.json.JSONException
import org.json.JSONObject

/**
 * One live-chat message as it arrives on the chat channel (and in its history): its id, which
 * grows with each message, the text, and who sent it.
 */
data class ChatMessage(
        val id: Long,
        val content: String,
        val userId: String?,
        val displayName: String?,
        val avatarUrl: String?
) {
    companion object {
        /**
         * Reads a message from the channel's JSON; a message without an id or text is not one.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: String): ChatMessage {
            val message = JSONObject(json)
            val user = message.optJSONObject("user")
            return ChatMessage(
                    id = message.getLong("id"),
                    content = message.getString("content"),
                    userId = user?.optStringOrNull("id"),
                    displayName = user?.optStringOrNull("display_name"),
                    avatarUrl = user?.optStringOrNull("avatar_url")
            )
        }

        private fun JSONObject.optStringOrNull(key: String): String? =
                if (has(key) && !isNull(key)) getString(key) else null
    }
}
