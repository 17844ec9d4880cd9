package uk.co.valroro.api.response

/**
 * Number of unread messages across the user's conversations.
 */
class MessagesUnreadCountResponse(val unreadCount: Int?)
