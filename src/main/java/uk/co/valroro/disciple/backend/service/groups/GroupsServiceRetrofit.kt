/*
 * Declares two GET endpoints that both return the group list DTO, one for the account's groups and
 * one for available groups, built into a proxy by create.
 */
package uk.co.valroro.disciple.backend.service.groups

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto

interface GroupsServiceRetrofit {

    @GET("/api/v2/account/groups")
    fun getGroups(): Observable<GetGroupsResponseDto>

    @GET("/api/v2/account/available_groups")
    fun getAvailableGroups(): Observable<GetGroupsResponseDto>


    companion object {
        fun create(retrofit: Retrofit): GroupsServiceRetrofit = retrofit.create(GroupsServiceRetrofit::class.java)
    }
}
