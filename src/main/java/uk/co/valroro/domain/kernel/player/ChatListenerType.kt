package uk.co.valroro.domain.kernel.player

/**
 * One video of a post as the player screen names it: its id and, when known, its URL.
 */
data class ChatListenerType(val id: Long, val url: String?)
