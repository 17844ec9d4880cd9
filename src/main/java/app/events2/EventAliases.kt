/*
 * Being aliases, they add no class at runtime; type checks and bus lookups see only the aliased
 * class.
 */
package app.events2

/**
 * The bus events under the names their senders use; each is the same class that observers of the
 * first name subscribe to, so a post under either name reaches both.
 */
typealias FriendUpdatedEvent = UpdateFriend

typealias PostUpdatedEvent = PostUpdated

typealias WindowFocusChangedEvent = OnWindowFocusChanged
