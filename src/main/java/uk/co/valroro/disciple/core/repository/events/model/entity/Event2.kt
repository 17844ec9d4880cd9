package uk.co.valroro.disciple.core.repository.events.model.entity

import org.joda.time.DateTime
import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.service.events.dto.EventTypeDto

data class Event2(
    override val id: String,
    val location: String,
    val title: String,
    val type: EventTypeDto,
    val at: DateTime?,
    val description: String,
    val ticketUrl: String,
    val images: List<ImageFromApi>,
    val buttons: List<EventButton>,
    val rsvp: Boolean,
    val venue: String,
    val hasTime: Boolean
) : Identifiable
