/*
 * Holds an event from the server, plus the user's answer and the attendance that the events
 * repository fills in afterwards. The constructor's rsvp flag becomes canRsvp, and the rsvp
 * property holds the answer. The date helpers read at in the device's default locale and give
 * empty text when there is no date. withRsvp builds a new event instead of changing this one, so
 * copies held elsewhere keep their old answer.
 */
package uk.co.valroro.disciple.core.repository.events.model.entity

import app.kernel.value.Identifiable
import app.repository.events.model.entry.EventRsvp
import app.repository.events.model.timeframe.TimeFrame
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.service.events.dto.EventTypeDto
import java.util.Locale

/**
 * An event (a gig and the like): what the server says of it, whether the user may answer (rsvp,
 * given to the constructor as the server's flag), and what the events repository adds: the user's
 * answer, how many go and which of the user's friends go.
 */
class Event2(
    override val id: String,
    val location: String,
    val title: String,
    val type: EventTypeDto,
    val at: DateTime?,
    val description: String,
    val ticketUrl: String,
    val images: List<ImageFromApi>,
    val buttons: List<EventButton>,
    rsvp: Boolean,
    val venue: String,
    val hasTime: Boolean
) : Identifiable {

    /**
     * Whether the user may answer the event.
     */
    val canRsvp: Boolean = rsvp

    /**
     * The user's answer; null when the user hasn't answered.
     */
    var rsvp: EventRsvp? = null

    /**
     * Starts at 0, and withRsvp copies it over unchanged.
     */
    var goingCount: Int = 0

    /**
     * How many of the user's friends go, and those of them the repository knows.
     */
    var friendCount: Int = 0

    /**
     * Starts empty. equals ignores it, so two events that differ only in attendees are equal.
     */
    var attendees: List<Account> = emptyList()

    val name: String
        get() = title

    /**
     * The first image; null without images.
     */
    val image: ImageFromApi?
        get() = images.firstOrNull()

    /**
     * Events without a date count as still to come.
     */
    val timeFrame: TimeFrame
        get() = if (at == null || at.isAfterNow) TimeFrame.FUTURE else TimeFrame.PAST

    /**
     * Gives the full or short weekday name in the default locale, e.g. "Friday" or "Fri" in
     * English, and "" without a date.
     */
    fun dayOfWeek(short: Boolean = false): String =
            at?.dayOfWeek()?.let { if (short) it.getAsShortText(Locale.getDefault()) else it.getAsText(Locale.getDefault()) } ?: ""

    val dayOfMonth: String
        get() = at?.dayOfMonth?.toString() ?: ""

    /**
     * Gives the full or short month name in the default locale, and "" without a date.
     */
    fun month(short: Boolean): String =
            at?.monthOfYear()?.let { if (short) it.getAsShortText(Locale.getDefault()) else it.getAsText(Locale.getDefault()) } ?: ""

    val year: String
        get() = at?.year?.toString() ?: ""

    /**
     * The hour and minute; "" when the event has no time of day.
     */
    val time: String
        get() = if (hasTime && at != null) at.toString("HH:mm") else ""

    /**
     * The buttons, as the event list reads them.
     */
    fun buttonList(): List<EventButton> = buttons

    /**
     * The first image's versions, as the event list reads them.
     */
    fun imageVersions(): ImageVersions2? = image?.versions

    /**
     * The going count, as the event list reads it.
     */
    fun goingCountValue(): Int = goingCount

    /**
     * The same event with the user's answer changed; the counts and attendees go along.
     */
    fun withRsvp(answer: EventRsvp?): Event2 {
        // canRsvp goes back in as the constructor flag, so the copy keeps whether the user may
        // answer.
        val copy = Event2(id, location, title, type, at, description, ticketUrl, images, buttons, canRsvp, venue, hasTime)
        copy.rsvp = answer
        copy.goingCount = goingCount
        copy.friendCount = friendCount
        copy.attendees = attendees
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event2) return false
        // Location, venue, images, buttons and attendees take no part, so two events with the same
        // id, title, date, answer and counts are equal even when their venues differ.
        return id == other.id && title == other.title && at == other.at && rsvp == other.rsvp &&
                goingCount == other.goingCount && friendCount == other.friendCount
    }

    /**
     * Hashing the id alone keeps equal events at equal hashes, since equals always compares the
     * id.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Event2(id=$id, title=$title, at=$at, rsvp=$rsvp)"
}
