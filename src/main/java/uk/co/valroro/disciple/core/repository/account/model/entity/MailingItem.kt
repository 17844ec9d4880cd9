package uk.co.valroro.disciple.core.repository.account.model.entity

data class MailingItem(
    val id: String,
    val name: String?,
    val optOut: Boolean
)
