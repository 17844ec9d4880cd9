package uk.co.valroro.disciple.core.repository.events.model.entity

data class EventButton(
    val id: String,
    val title: String,
    val url: String,
    val premiumOnly: Boolean,
    val secret: Boolean
)
