/*
 * Turns a live-stream broadcast Intent into an InAppEvent by reading its channel, method and
 * message extras. Recognised channel and method pairs yield a ChannelEvent, while anything else,
 * including missing extras, yields InAppEvent.UpdateAccount.
 */
package app.livestream.events

import android.content.Intent
import android.util.Log
import app.events.InAppEvent
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.MessageMethodsDto

class LiveStreamEventBuilder {

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun parseIntent(intent: Intent): InAppEvent {

            val channel = intent.getSerializableExtra("channel")
            val method = intent.getSerializableExtra("method")
            val message = intent.getStringExtra("message")
            Log.i("LiveStreamEventBuilder", "EVENT : $channel - $method $message")

            // Branches are tried in order and the first matching condition wins, and a matched
            // branch that returns nothing falls through to UpdateAccount. Channel and method are
            // compared by reference with ===.
            when {
                channel === ChannelDto.PREVIEW_CARD && method === MessageMethodsDto.PREVIEW_CARD_RECEIVE -> return InAppEvent.ChannelEvent(ChannelDto.PREVIEW_CARD, MessageMethodsDto.PREVIEW_CARD_RECEIVE, message, true)
                // Any method of type MessageMethodsDto is accepted here with success true, while a
                // method of another type or a null method falls through to UpdateAccount.
                channel === ChannelDto.CONTROL_V2 -> if (method is MessageMethodsDto) return InAppEvent.ChannelEvent(channel, method, message, true)
                channel === ChannelDto.UPDATES -> if (method is MessageMethodsDto) return InAppEvent.ChannelEvent(channel, method, message, true)
                channel === ChannelDto.CHAT -> {
                    if (method === MessageMethodsDto.CHAT_SEND) {
                        // The success flag defaults to false when the intent carries no success
                        // extra.
                        val booleanSuccess = intent.getBooleanExtra("success", false)
                        return InAppEvent.ChannelEvent(channel, method, message, booleanSuccess)
                    } else if (method === MessageMethodsDto.CHAT_RECEIVE) {
                        val booleanSuccess = intent.getBooleanExtra("success", false)
                        return InAppEvent.ChannelEvent(channel, method, message, booleanSuccess)
                    }
                }
                channel === ChannelDto.PREVIEW_CARD && method === MessageMethodsDto.PREVIEW_CARD_RECEIVE -> {
                    val booleanSuccess = intent.getBooleanExtra("success", false)
                    return InAppEvent.ChannelEvent(channel, method, message, booleanSuccess)
                }
            }
            return InAppEvent.UpdateAccount
        }
    }
}
