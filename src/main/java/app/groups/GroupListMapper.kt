/*
 * Adapts a groups response into a list of Group entities for use in Rx map calls.
 */
package app.groups

import io.reactivex.functions.Function

import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto

import either.Either
import either.asRight

object GroupListMapper : Function<Either<BasicError, GetGroupsResponseDto>, List<Group>> {
    /**
     * A Left result becomes an empty list, so downstream observers get no error signal from it.
     */
    override fun apply(response: Either<BasicError, GetGroupsResponseDto>): List<Group> = response.asRight()?.groups?.map(GroupConverter.Companion::toGroup) ?: listOf()
}
