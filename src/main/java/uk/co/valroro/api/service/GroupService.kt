/*
 * Loads a group by key and corrects its membership status. For a private group the user is not a
 * member of, it also fetches the membership request list and marks the group REQUESTED if any
 * entry shares the group's key.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Group
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership

class GroupService : UncachedService<Group?, String?>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectGroupService(this)
    }

    override fun doWork(param: String?): Group? {
        val groupResponse = discipleApi.getGroup(param)
        val group = groupResponse?.group
        // Only non-member private groups trigger the second request. Example: a private group
        // keyed "abc" with a request keyed "abc" becomes REQUESTED.
        if(group != null && group.membershipStatus == UserMembership.NOT_MEMBER && group.membershipType == MembershipType.PRIVATE) {
            val requests = discipleApi.getGroupMembershipRequests()?.groupMembershipRequests?.findLast { it.key == group.key }
            if(requests != null) group.membershipStatus = UserMembership.REQUESTED
        }

        return group
    }


}
