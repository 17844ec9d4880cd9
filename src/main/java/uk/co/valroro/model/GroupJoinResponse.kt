package uk.co.valroro.model

/**
 * The server's answer to joining a group: the group with the user's new membership.
 */
class GroupJoinResponse(val group: Group? = null)
