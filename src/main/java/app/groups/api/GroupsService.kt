/*
 * Declares two group list reads, all groups and joined groups. Both are parsed into
 * GetGroupsResponseDto and wrapped as an Observable of Either with BasicError.
 */
package app.groups.api

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto

interface GroupsService {

    fun getGroups(): Observable<Either<BasicError, GetGroupsResponseDto>>

    fun getJoinedGroups(): Observable<Either<BasicError, GetGroupsResponseDto>>
}
