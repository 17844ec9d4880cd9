/*
 * Fills event list and detail views from an Event2: name, date and time, location, card image or
 * calendar fallback, full-screen image, action buttons, and the RSVP row with attendee avatars and
 * summary text. Each top-level function takes the model and the views to fill, then sets their
 * text, images and visibility directly. None of the functions keeps state between calls. When
 * renderRsvp shows the RSVP row, it calls renderAssistants and renderRsvpResponse to fill it.
 * Images and avatars load through GlideImageDisplayer, and renderAssistants builds its indented
 * text with the private setIndentToText extension.
 */
package app.event.gig

import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.repository.events.model.entry.EventRsvp
import app.repository.events.model.timeframe.TimeFrame
import app.ui.tint.style.currentTheme
import org.jetbrains.anko.onClick
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.layout.DMaterialCardView

/**
 * Fills the RSVP row for events that can still be answered, or hides that whole section.
 */
fun renderRsvp(
    event: Event2,
    eventListSeparator2: View,
    itemGigseventRsvp: ConstraintLayout,
    friendAvatar1: ImageView,
    friendAvatar2: ImageView,
    friendsAssistants: TextView,
    textResponse: TextView,
    iconResponse: ImageView,
    itemGigseventRsvpButtons: LinearLayout,
    userName: String?,
) {
    // The separator and row show only for RSVP-enabled future events; the visible branch leaves
    // the button row's visibility as it was, while the hidden branch also hides the buttons.
    if (event.canRsvp && event.timeFrame == TimeFrame.FUTURE) {
        eventListSeparator2.visibility = View.VISIBLE
        itemGigseventRsvp.visibility = View.VISIBLE
        renderAssistants(event, friendAvatar1, friendAvatar2, friendsAssistants, userName)
        renderRsvpResponse(textResponse, iconResponse, event)
    } else {
        eventListSeparator2.visibility = View.GONE
        itemGigseventRsvp.visibility = View.GONE
        itemGigseventRsvpButtons.visibility = View.GONE
    }
}

/**
 * Starts from the neutral respond label, icon and post_detail colour, then switches label, icon
 * and colour to post_tint for the three answered states; a null rsvp or any other value keeps the
 * defaults.
 */
fun renderRsvpResponse(textView: TextView, iconView: ImageView, event: Event2) {
    textView.text = textView.context.getString(R.string.respond)
    iconView.setImageResource(R.drawable.ic_event_response)
    var color = textView.currentTheme().colorFor("post_detail")
    event.rsvp?.apply {
        when (this) {
            EventRsvp.going -> {
                color = textView.currentTheme().colorFor("post_tint")
                textView.text = textView.context.getString(R.string.going_button)
                iconView.setImageResource(R.drawable.ic_event_going)
            }
            EventRsvp.not_going -> {
                color = textView.currentTheme().colorFor("post_tint")
                textView.text = textView.context.getString(R.string.not_going_button)
                iconView.setImageResource(R.drawable.ic_event_not_going)
            }
            EventRsvp.interested -> {
                color = textView.currentTheme().colorFor("post_tint")
                textView.text = textView.context.getString(R.string.interested_button)
                iconView.setImageResource(R.drawable.ic_event_interested)
            }
            else -> { /* Just keep defaults */
            }
        }
    }
    // The tint is applied once, after the choice above, so the colour always matches the icon that
    // was set.
    iconView.setColorFilter(color)
}

/**
 * With short, venue and location go into one view; otherwise they are split over two views, and a
 * null gigeventVenue is simply skipped.
 */
fun renderGigLocation(
    event: Event2,
    gigeventLocation: TextView,
    gigeventVenue: TextView?,
    short: Boolean
) {
    // Joins the non-empty parts with a comma: venue Hall and location Leeds give "Hall, Leeds", an
    // empty venue gives "Leeds", and an empty location gives "Hall".
    fun renderShortLocation() {
        gigeventLocation.text = run {
            var temp = event.venue
            if (event.location.isNotEmpty()) {
                if (event.venue.isNotEmpty()) temp += ", "
                temp += event.location
            }

            temp
        }
    }

    if (short) {
        renderShortLocation()
        return
    }

    // Set the venue name
    gigeventVenue?.text = event.venue

    // If the venue name is empty, use the location name as a fallback
    if (event.venue.isEmpty()) {
        // With no venue, the location moves into the venue view and the location view hides, so
        // the place is not shown twice.
        gigeventVenue?.text = event.location
        gigeventLocation.visibility = View.GONE
    } else {
        // Otherwise, show the location name
        gigeventLocation.visibility = View.VISIBLE
        gigeventLocation.text = event.location
    }
}

/**
 * Fills the name, optional description, date and time, and returns the name actually shown.
 */
fun renderGigText(
    event: Event2,
    gigeventName: TextView,
    eventDescription: TextView?,
    gigeventDate: TextView,
    gigeventTime: TextView,
    gigeventTimeIc: ImageView,
    useShortDate: Boolean = false
) : String {
    // Set the name
    val eventName = event.name
    // A null name, or one made only of characters up to and including space, falls back to the
    // venue.
    val name = if (eventName == null || eventName.trim { it <= ' ' }.isEmpty()) {
        event.venue
    } else {
        eventName
    }
    gigeventName.text = name

    // Set the description
    eventDescription?.text = event.description

    // Set the date details
    gigeventDate.text = event.dayOfWeek(useShortDate) + ' ' + event.dayOfMonth + ' ' +
            event.month(useShortDate) + ' ' + event.year

    // The icon is made visible here and then set again by the branch below; an empty time string
    // hides both the icon and the time view.
    gigeventTimeIc.visibility = View.VISIBLE
    // If the event has no set time, hide that portion of the UI.
    if (event.time == "") {
        gigeventTimeIc.visibility = View.GONE
        gigeventTime.visibility = View.GONE
    } else {
        gigeventTimeIc.visibility = View.VISIBLE
        gigeventTime.visibility = View.VISIBLE
        gigeventTime.text = event.time
    }

    return name
}

/**
 * Lowers the first separator's background alpha to 15 of 255, then assigns that same Drawable
 * object to both separators so they share one faded background; a null background stays null on
 * both.
 */
fun renderSeparators(eventListSeparator1: View, eventListSeparator2: View) {
    val background = eventListSeparator1.background
    background?.alpha = 15
    eventListSeparator1.background = background
    eventListSeparator2.background = background
}

/*
 * Fills the given buttons with the event's button labels and hides the buttons left over.
 */
fun renderActionButtons(event: Event2, eventButtons: List<TextView>) {
    // Walks the views, not the event's buttons. With three views and two buttons, the first two
    // views get labels and show, and the third is cleared and hidden. Event buttons beyond the
    // view count are not shown.
    for (index in eventButtons.indices) {
        if (index < event.buttons.size) {
            eventButtons[index].text = event.buttons[index].label
            eventButtons[index].visibility = View.VISIBLE
        } else {
            eventButtons[index].text = ""
            eventButtons[index].visibility = View.GONE
        }
    }
}

/**
 * Always fills the calendar tile's day and month texts, then shows either the event image or, when
 * there is none, the calendar tile with the card placeholder.
 */
fun renderCardView(
    event: Event2,
    gigeventImage: ImageView,
    gigeventCardView: DMaterialCardView,
    gigeventCalendar: View,
    gigeventDayOfWeek: TextView,
    gigeventDayOfMonth: TextView,
    gigeventMonth: TextView
) {

    gigeventDayOfWeek.text = event.dayOfWeek(false)
    gigeventDayOfMonth.text = event.dayOfMonth
    gigeventMonth.text = event.month(false)

    // An image hides the calendar and turns the placeholder off before Glide loads the image into
    // the view.
    if (event.image != null) {
        gigeventImage.visibility = View.VISIBLE
        gigeventCardView.showPlaceholder = false;
        gigeventCalendar.visibility = View.GONE
        GlideImageDisplayer.displayImage(event.image, gigeventImage, ImageScaleType.PLAIN)
    } else {
        gigeventImage.visibility = View.GONE
        gigeventCalendar.visibility = View.VISIBLE
        gigeventCardView.showPlaceholder = true
    }
}

/**
 * Only an image with at least one version is displayed and made clickable, and a click hands the
 * event back to onImageClicked; otherwise the view is hidden and no listener is set.
 */
fun renderFullScreenEventImage(
    event: Event2,
    eventImage: ImageView,
    onImageClicked: (event: Event2) -> Unit
) {
    val image = event.image
    if (image != null && image.versions.images.isNotEmpty()) {
        eventImage.visibility = View.VISIBLE
        GlideImageDisplayer.displayImage(image, eventImage, ImageScaleType.PLAIN)
        eventImage.onClick {
            onImageClicked.invoke(event)
        }
    } else {
        eventImage.visibility = View.GONE
    }
}

/**
 * Builds the who-is-going summary beside up to two attendee avatars, using goingCount,
 * friendCount, the attendees list, the user's rsvp and userName.
 */
fun renderAssistants(
    event: Event2,
    friendAvatar1: ImageView,
    friendAvatar2: ImageView,
    friendsAssistants: TextView,
    userName: String?
) {
    val and = friendAvatar1.context?.getString(R.string.and)
    val other = friendAvatar1.context?.getString(R.string.other)
    // Base first-line indent in pixels; it grows by the avatar size for each avatar shown.
    var otherStart = 10
    var text = ""
    var firstAvatar: Account? = null
    var secondAvatar: Account? = null
    // Counts the people going beyond the avatars shown: goingCount 5 with two attendees gives 3,
    // and with one attendee gives 4.
    var numOther = event.goingCount
    if (event.attendees.size >= 2) {
        firstAvatar = event.attendees[0]
        secondAvatar = event.attendees[1]
        numOther -= 2
    } else if (event.attendees.size == 1) {
        firstAvatar = event.attendees[0]
        numOther -= 1
    }

    // Set the assistant text
    text = "$numOther " + friendAvatar1.context?.getString(R.string.others_are_going)
    if (numOther == 0) {
        text = friendAvatar1.context?.getString(R.string.are_going) ?: ""
    } else if (numOther == 1 && event.friendCount == 1) {
        text =
            "$and $numOther $other " + (friendAvatar1.context?.getString(R.string.are_going) ?: "")
    }
    if (event.goingCount == 1) {
        text = friendAvatar1.context?.getString(R.string.is_going) ?: ""
    } else if (event.goingCount > 1 && numOther > 1) {
        text = friendAvatar1.context?.getString(R.string.s_are_going) ?: ""
    }
    // For goingCount 5 and two attendees, numOther is 3 and takes the s_are_going string. With
    // friendCount at least 1, the and string, the count and the other string are put in front;
    // with no friends, only the other string is.
    if (numOther > 1 && event.friendCount >= 1) {
        text = "$and $numOther $other$text"
    } else if (numOther > 1) {
        text = "$other$text"
    }

    var leadingMargin = otherStart

    // Both avatars are hidden first, so the view shows none unless this event has attendees.
    friendsAssistants.visibility = View.VISIBLE
    friendAvatar1.visibility = View.GONE
    friendAvatar2.visibility = View.GONE
    // The default text leads with the count; the branches below replace it when nobody is going or
    // when the user is the only one going.
    friendsAssistants.text = "$numOther $text".setIndentToText(leadingMargin)
    if (event.goingCount == 0) {
        text = friendAvatar1.context?.getString(R.string.be_the_first_to_go) ?: ""
        friendsAssistants.text = text.setIndentToText(leadingMargin)
    } else if (event.goingCount == 1 && event.rsvp == EventRsvp.going) {
        // Uses the user's name when it is non-empty, otherwise the literal "1".
        val name = if (userName?.isNotEmpty() == true) userName else "1"
        text = "$name${friendAvatar1.context?.getString(R.string.is_going)}"
        friendsAssistants.text = text.setIndentToText(
            leadingMargin
        )
    }

    // Set avatars
    if (firstAvatar != null) {
        // With an avatar, the text leads with the attendee's display name instead of the count,
        // and its first line is pushed right by the avatar size so it starts beside the image.
        friendAvatar1.visibility = View.VISIBLE
        GlideImageDisplayer.displayAvatar(
            firstAvatar.avatar,
            friendAvatar1,
            firstAvatar.id.toLong(),
            500f
        )
        val avatarMargin =
            friendAvatar1.resources.getDimensionPixelSize(R.dimen.rsvp_friend_avatar_size)
        leadingMargin = otherStart + avatarMargin
        friendsAssistants.text =
            "${firstAvatar.displayName} $text".setIndentToText(leadingMargin)
        if (secondAvatar != null) {
            friendAvatar2.visibility = View.VISIBLE
            GlideImageDisplayer.displayAvatar(
                secondAvatar.avatar,
                friendAvatar2,
                secondAvatar.id.toLong(),
                500f
            )
            val avatar2Margin = friendAvatar2.resources.getDimensionPixelSize(R.dimen.rsvp_friend_avatar_size)
            // The second avatar adds its size less 18 pixels: with a 40 pixel size, the indent
            // goes from 50 to 72.
            leadingMargin = leadingMargin + (avatar2Margin - 18)
            // Both display names, separated by a comma, lead the text.
            friendsAssistants.text =
                "${firstAvatar.displayName}, ${secondAvatar.displayName} $text".setIndentToText(
                    leadingMargin
                )
        }
    }
}

/**
 * LeadingMarginSpan.Standard(px, 0) indents only the first line by px, and wrapped lines start at
 * the left edge.
 */
private fun String.setIndentToText(px: Int): SpannableString {
    return SpannableString(this).apply {
        setSpan(LeadingMarginSpan.Standard(px, 0), 0, this.length, 0)
    }
}
