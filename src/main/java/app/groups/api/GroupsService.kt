package app.groups.api

import m.b.Tracker

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto

/**
 * Both calls take no arguments and return the same GetGroupsResponseDto.
 */
interface GroupsService {

    fun getGroups(): Tracker<Either<BasicError, GetGroupsResponseDto>>

    fun getJoinedGroups(): Tracker<Either<BasicError, GetGroupsResponseDto>>
}
