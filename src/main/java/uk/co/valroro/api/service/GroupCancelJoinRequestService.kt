/*
 * Cancels a membership request through the API and returns the raw Retrofit response. Init injects
 * discipleApi, so the lateinit field is set once construction finishes.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import retrofit.client.Response
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication

class GroupCancelJoinRequestService : UncachedService<Response, String?>() {


    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectGroupCancelJoinRequestService(this)
    }

    override fun doWork(param: String?): Response {
        return discipleApi.cancelMembershipRequest(param)
    }

}
