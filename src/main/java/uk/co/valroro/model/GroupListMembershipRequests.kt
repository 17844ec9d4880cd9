package uk.co.valroro.model

/**
 * The groups the user has asked to join and that have not answered yet.
 */
class GroupListMembershipRequests(val groupMembershipRequests: List<Group>? = null)
