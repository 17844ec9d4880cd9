/*
 * Event kinds; Gson reads the lower-case JSON strings via @SerializedName, and an unknown string
 * becomes null, which EventDto's nullable eventType allows.
 */
package uk.co.valroro.disciple.core.service.events.dto

import com.google.gson.annotations.SerializedName

/**
 * The kind of an event; the JSON values are lower case.
 */
enum class EventTypeDto {
    @SerializedName("gig") GIG,
    @SerializedName("livestream") LIVESTREAM,
    @SerializedName("other") OTHER
}
