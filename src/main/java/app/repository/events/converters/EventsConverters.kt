/*
 * Converts event data from service DTOs into repository entities, and an RSVP choice into a
 * request DTO. toEvent is the entry point for events: it fills defaults for missing text and hands
 * each image to toImageFromApi and each button to toEventButton. toImageFromApi in turn builds one
 * ImageVersion2 per version entry through toImageVersionEntry. The functions keep no state and
 * live in a companion object, so they are called without an instance.
 */
package app.repository.events.converters

import app.repository.events.model.entry.EventRsvp
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2
import uk.co.valroro.disciple.core.repository.events.model.entity.EventButton
import uk.co.valroro.disciple.core.service.common.CommonImageVersionDto
import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto
import uk.co.valroro.disciple.core.service.events.dto.EventButtonDto
import uk.co.valroro.disciple.core.service.events.dto.EventDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventTypeDto
import uk.co.valroro.disciple.core.service.events.dto.RsvpValue

class EventsConverters {

    companion object {
        /**
         * Nullable text fields become empty strings and a missing event type becomes OTHER, so the
         * entity always gets a value for these; at, rsvpable and hasTime pass through as they are.
         */
        fun toEvent(it: EventDto): Event2 {
            return Event2(
                id = it.id.toString(),
                location = it.location.orEmpty(),
                title = it.title.orEmpty(),
                type = it.eventType ?: EventTypeDto.OTHER,
                at = it.at,
                description = it.description.orEmpty(),
                ticketUrl = it.ticketUrl.orEmpty(),
                images = it.images.map { image -> toImageFromApi(image) },
                buttons = it.buttons.map { button -> toEventButton(button) },
                rsvp = it.rsvpable,
                venue = it.venue.orEmpty(),
                hasTime = it.hasTime
            )
        }

        fun toEventButton(it: EventButtonDto) = EventButton(
                id = it.id.toString(),
                title = it.title.orEmpty(),
                url = it.url.orEmpty(),
                premiumOnly = it.premiumOnly,
                secret = it.secret
        )

        /**
         * Keeps the version key unchanged, turns missing strings into empty ones and a missing
         * width or height into 0, so a version with no size gives a 0 by 0 image.
         */
        fun toImageVersionEntry(entry: Map.Entry<String, CommonImageVersionDto>): Pair<String, ImageVersion2> {
            return Pair(
                    first = entry.key,
                    second = ImageVersion2(
                            baseUrl = entry.value.baseUrl.orEmpty(),
                            thumbnailUrl = entry.value.thumbnailUrl.orEmpty(),
                            extension = entry.value.extension.orEmpty(),
                            mimeType = entry.value.mimeType.orEmpty(),
                            width = entry.value.width ?: 0,
                            height = entry.value.height ?: 0
                    )
            )

        }

        /**
         * Collecting into a LinkedHashMap keeps the versions in the order the DTO map yields them,
         * so keys small then large stay in that order.
         */
        fun toImageFromApi(it: CommonImageVersionsDto): ImageFromApi {
            return ImageFromApi(
                    id = it.id.toString(),
                    versions = ImageVersions2(
                            versions = it.versions.map { entry ->
                                toImageVersionEntry(entry)
                            }.toMap(LinkedHashMap())
                    )
            )
        }

        /**
         * Matches by constant name, so each EventRsvp name (going, not_going, interested) must
         * also be a valid RsvpValue name.
         */
        fun toEventRsvpRequest(eventRsvp: EventRsvp): EventRsvpRequestDto {
            return EventRsvpRequestDto(RsvpValue.valueOf(eventRsvp.name))
        }
    }
}
