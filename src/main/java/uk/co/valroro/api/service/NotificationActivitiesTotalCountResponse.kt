package uk.co.valroro.api.service

/**
 * Number of notification activities the user has not seen yet.
 */
class NotificationActivitiesTotalCountResponse(val totalCount: Int?)
