package uk.co.valroro.disciple.core.repository.posts.model.entity

/**
 * Whether notifications of a post are blocked for the account.
 */
class NotificationBlockResponseDto(val postNotificationBlock: Boolean)
