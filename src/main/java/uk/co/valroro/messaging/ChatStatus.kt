package uk.co.valroro.messaging

/**
 * The live chat's state, under the name the chat listeners use.
 */
typealias ChatStatus = app.stream2.StreamState
