/*
 * Declares member reads: getMembers takes an id and nextPage a URL, each emitting either a
 * BasicError or a GetMembersResponseDto.
 */
package app.members

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto

interface MembersService {

  fun getMembers(id: String): Observable<Either<BasicError, GetMembersResponseDto>>
  fun nextPage(url: String): Observable<Either<BasicError, GetMembersResponseDto>>

}
