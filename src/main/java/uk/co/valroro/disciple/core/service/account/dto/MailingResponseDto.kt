/*
 * The mailing lists getMailingList returns; each id can be passed to registerMailingList.
 */
package uk.co.valroro.disciple.core.service.account.dto

class MailingResponseDto(val mailingLists: List<MailingItemDto> = emptyList())
