/*
 * Enumerates the three states that a live stream can be in.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * The state of the live stream: none, about to start, or on air.
 */
enum class LiveStreamStateDto {
    OFF,
    STANDBY,
    LIVE
}
