/*
 * Response for an email change, holding its email details as a ResponseEmailDto.
 */
package uk.co.valroro.disciple.core.service.settings.dto

class ChangeEmailResponseDto(
        val email: ResponseEmailDto
)
