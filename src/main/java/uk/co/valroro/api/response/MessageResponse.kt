package uk.co.valroro.api.response

import uk.co.valroro.model.Message

/**
 * The message as created on the server, under "message".
 */
class MessageResponse(val message: Message)
