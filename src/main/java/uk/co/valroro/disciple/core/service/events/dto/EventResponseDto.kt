/*
 * Wraps a single event under the key "event".
 */
package uk.co.valroro.disciple.core.service.events.dto

class EventResponseDto(val event: EventDto)
