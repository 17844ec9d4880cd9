/*
 * Parses one chat message from JSON text through the companion's parse. The sender object is
 * optional, and each of its fields becomes null separately when it is absent.
 */
package app.chat.hub

import app.kernel.value.Identifiable
import org.json.JSONException
import org.json.JSONObject

/**
 * One live-chat message as it arrives on the chat channel (and in its history): its id (a number
 * that grows with each message, kept as text like every list item's id), the text, and who sent
 * it.
 */
data class ChatMessage(
        override val id: String,
        val content: String,
        val userId: String?,
        val displayName: String?,
        val avatarUrl: String?
) : Identifiable {
    companion object {
        /**
         * Reads a message from the channel's JSON; a message without an id or text is not one.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: String): ChatMessage {
            val message = JSONObject(json)
            val user = message.optJSONObject("user")
            // getLong and getString throw JSONException when id or content is missing, so no
            // partial message is built. An id of 42 becomes "42".
            return ChatMessage(
                    id = message.getLong("id").toString(),
                    content = message.getString("content"),
                    userId = user?.optStringOrNull("id"),
                    displayName = user?.optStringOrNull("display_name"),
                    avatarUrl = user?.optStringOrNull("avatar_url")
            )
        }

        /**
         * The isNull check keeps a JSON null from coming back as the text "null".
         */
        private fun JSONObject.optStringOrNull(key: String): String? =
                if (has(key) && !isNull(key)) getString(key) else null
    }
}
