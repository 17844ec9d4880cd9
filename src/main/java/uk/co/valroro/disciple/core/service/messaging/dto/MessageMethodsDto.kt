/*
 * Lists the kinds of message carried on the channels; the prefix of each name (CHAT, CONTROL or
 * PREVIEW_CARD) gives the channel that carries it.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * The kinds of message that arrive on the channels, grouped by channel.
 */
enum class MessageMethodsDto {
    CHAT_SEND,
    CHAT_RECEIVE,
    CONTROL_PREPARING_STREAM,
    CONTROL_BEGIN_STREAM,
    CONTROL_STREAMING,
    CONTROL_END_STREAM,
    CONTROL_FINISHED_STREAM,
    CONTROL_RESTARTEDSTREAMING,
    CONTROL_STREAM_VIEWERS,
    CONTROL_CONNECTED,
    CONTROL_DISCONNECTED,
    PREVIEW_CARD_RECEIVE
}
