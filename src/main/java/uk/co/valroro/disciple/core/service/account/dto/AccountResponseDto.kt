package uk.co.valroro.disciple.core.service.account.dto

/**
 * The account arrives under the JSON key "user".
 */
class AccountResponseDto(val user: AccountDto)
