/*
 * Fetches a group's membership requests by passing the string parameter straight to the API. The
 * injector call in init fills the lateinit discipleApi before doWork can use it.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.response.GroupMembershipRequestsResponse
import uk.co.valroro.application.DiscipleApplication

class GetGroupRequestsService : UncachedService<GroupMembershipRequestsResponse, String>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectGetGroupRequestsService(this)
    }


    override fun doWork(param: String?): GroupMembershipRequestsResponse {
        return discipleApi.getMembershipRequest(param)
    }

}
