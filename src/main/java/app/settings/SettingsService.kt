/*
 * Declares account settings changes for the display name and the email, each sent as a request DTO
 * and answered with either a BasicError or a response DTO.
 */
package app.settings

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayEmailRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameResponseDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeEmailResponseDto

interface SettingsService {

  fun changeDisplayName(request: ChangeDisplayNameRequestDto): Observable<Either<BasicError, ChangeDisplayNameResponseDto>>
  /**
   * The email change takes a ChangeDisplayEmailRequestDto and returns a ChangeEmailResponseDto.
   */
  fun changeEmail(request: ChangeDisplayEmailRequestDto): Observable<Either<BasicError, ChangeEmailResponseDto>>

}
