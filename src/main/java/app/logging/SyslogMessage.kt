/*
 * Formats one log event as a syslog line: header, version, timestamp, host, app, three dash
 * fields, then build, user, stream and message.
 */
package app.logging

import java.text.SimpleDateFormat
import java.util.Calendar

class SyslogMessage(val userId: String?, val username: String?, val streamId: String?, val message: String, val artist: Boolean) {

    fun formatTimestamp(): String {
        val now = Calendar.getInstance()
        // Seconds precision with no zone text; toString appends the trailing Z.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return formatter.format(now.time)
    }

    override fun toString(): String {
        val timestamp = formatTimestamp() + "Z"

        // Null ids or names are concatenated as the text "null". An artist line gets " (artist), "
        // after the username's trailing space, for example "username:Ann  (artist),
        // livestream_id:7".
        return "<22>" +         // syslog header
                "1 " +          // syslog version (always 1)
                timestamp + " " +   // ISO timestamp
                "android " +    // host info
                "org.example.liveapp" + " " +        // app
                "- " +          // pid
                "- " +          // msgid
                "- " +          // structured data
                "build:" + 15371 + " " +
                "user_id:" + userId + " " +
                "username:" + username + " " +
                (if (artist) " (artist), " else "") +
                "livestream_id:" + streamId + " " +
                "message:" + message
    }

}
