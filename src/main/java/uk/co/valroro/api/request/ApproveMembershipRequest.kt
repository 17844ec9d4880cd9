package uk.co.valroro.api.request

/**
 * Approves (approve = true) or ignores the request of the user to join the group.
 */
data class ApproveMembershipRequest(
        val groupKey: String,
        val userId: Long,
        val approve: Boolean)
