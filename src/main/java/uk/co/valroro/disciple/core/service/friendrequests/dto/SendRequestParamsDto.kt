package uk.co.valroro.disciple.core.service.friendrequests.dto

/**
 * Asks the given user for friendship.
 */
class SendRequestParamsDto(val recipientId: Long)
