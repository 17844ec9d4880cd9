package app.stream2

/**
 * The chat's name for the stream's connection state.
 */
typealias ChatStatus = StreamState
