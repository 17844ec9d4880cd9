/*
 * Loads group members by a numeric id through getGroupMembersLiked, returning null whenever the
 * API does. Injection in init sets discipleApi before any doWork call.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.GroupMembersResponse

class GroupMembersLikedService : UncachedService<GroupMembersResponse?, Long>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectGroupMembersLikedService(this)
    }

    override fun doWork(param: Long): GroupMembersResponse? {
        return discipleApi.getGroupMembersLiked(param)
    }
}
