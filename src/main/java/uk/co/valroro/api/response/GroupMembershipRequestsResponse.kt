/*
 * Holds a list of membership requests plus pagination metadata read from the JSON key meta, and
 * exposes that metadata through getMeta for the WithMeta interface.
 */
package uk.co.valroro.api.response

import com.google.gson.annotations.SerializedName
import uk.co.valroro.model.MetaPagination
import uk.co.valroro.model.Participant
import uk.co.valroro.model.WithMeta

class GroupMembershipRequestsResponse(val groupMembershipRequests: List<GroupMembershipRequest>,
                                      @SerializedName("meta")
                                      var metaPagination: MetaPagination)
    : WithMeta {
    /**
     * Builds a new list on every read from each request's user, in request order; repeated users
     * stay repeated.
     */
    val participants: List<Participant>
        get() {
            val participants = mutableListOf<Participant>()
            groupMembershipRequests.forEach {
                participants.add(it.user)
            }
            return participants
        }

    override fun getMeta(): MetaPagination {
        return metaPagination
    }
}
