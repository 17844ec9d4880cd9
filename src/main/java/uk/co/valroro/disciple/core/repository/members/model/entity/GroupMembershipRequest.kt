/*
 * Represents one user's request to join one group, with an id derived from both.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

import app.kernel.value.UserProfile as Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import app.kernel.value.Identifiable as WithEntityId

class GroupMembershipRequest(
    val group: Group,
    val user: Friend
) : WithEntityId {

    /**
     * Group key g1 and user u7 give the id g1_u7.
     */
    override val id = "${group.key}_${user.id}"
}
