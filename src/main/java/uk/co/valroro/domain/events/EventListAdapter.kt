/*
 * Shows event entries in the endless list adapter as header rows and event cards. The base adapter
 * asks getCustomItemViewType for a layout id for each row and inflates that layout.
 * createCustomViewHolder then picks the holder by the inflated root's id, so every header layout
 * must use events_header as its root id. EventViewHolder wires all its tap targets once, in init,
 * and resolves each tap against the entry that was bound last. The drawing of each card is handed
 * to the gig event renderer functions.
 */
package uk.co.valroro.domain.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.event.gig.renderActionButtons
import app.event.gig.renderCardView
import app.event.gig.renderGigLocation
import app.event.gig.renderGigText
import app.event.gig.renderRsvp
import app.event.gig.renderSeparators
import app.list.EndlessList
import app.repository.events.model.entry.EventListEntry
import org.jetbrains.anko.onClick
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.layout.DMaterialCardView

/**
 * The events list: "upcoming" and "past" header rows and one card per event. Taps are reported
 * with the entry and the id of the part tapped: 1 to 3 the event's buttons, 4 the card, 5 to 7
 * the going / interested / not going answers, 8 the attendees line, 9 the image.
 */
class EventListAdapter(
    private val onItemClick: (EventListEntry, Int) -> Unit
) : BaseEndlessListAdapter2<EventListEntry, Unit>(
    emptyLayout = R.layout.empty_list_generic,
    customLayout = R.layout.item_gigsevent
) {

    /**
     * Passes the whole list to the base adapter's update; there is no separate path for appending.
     */
    fun setItems(data: EndlessList<EventListEntry>) {
        update(data)
    }

    /**
     * Layout ids serve as view types, so inflateCustomItemLayout receives the id chosen here; any
     * entry that is not an EventEntry, such as PastHeader, gets the header layout.
     */
    override fun getCustomItemViewType(position: Int): Int =
        when (getItemAtPosition(position)) {
            is EventListEntry.EventEntry -> R.layout.item_gigsevent
            else -> R.layout.item_events_header
        }

    /**
     * attachToRoot is false because the list attaches the row itself.
     */
    override fun inflateCustomItemLayout(context: Context, viewType: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(viewType, parent, false)

    /**
     * The choice is made by the root view's id, not the view type, so a header layout whose root
     * is not events_header would get an EventViewHolder.
     */
    override fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<EventListEntry, Unit> =
        if (view.id == R.id.events_header) {
            EventHeaderViewHolder(view)
        } else {
            EventViewHolder(view, onItemClick)
        }
}

/**
 * The title row above the upcoming or the past events.
 */
class EventHeaderViewHolder(view: View) : BaseEndlessListViewHolder2<EventListEntry, Unit>(view) {
    private val title = view.findViewById<TextView>(R.id.header_title)

    /**
     * Any header entry other than PastHeader shows the upcoming title.
     */
    override fun bindCustomView(item: EventListEntry, viewState: Unit?) {
        super.bindCustomView(item, viewState)
        title.setText(
            if (item is EventListEntry.PastHeader) R.string.events_past_header
            else R.string.events_upcoming_header
        )
    }
}

/**
 * One event card, drawn with the gig event renderers.
 */
class EventViewHolder(
    private val root: View,
    private val onItemClick: (EventListEntry, Int) -> Unit
) : BaseEndlessListViewHolder2<EventListEntry, Unit>(root) {

    /**
     * Holds the entry that was bound last; it is null before the first bind, and taps are ignored
     * then.
     */
    private var entry: EventListEntry.EventEntry? = null

    private val image = root.findViewById<ImageView>(R.id.gigevent_image)
    private val cardView = root.findViewById<DMaterialCardView>(R.id.event_card_view)
    private val calendar = root.findViewById<View>(R.id.event_item_calendar)
    private val dayOfWeek = root.findViewById<TextView>(R.id.gigevent_dayofweek)
    private val dayOfMonth = root.findViewById<TextView>(R.id.gigevent_dayofmonth)
    private val month = root.findViewById<TextView>(R.id.gigevent_month)
    private val name = root.findViewById<TextView>(R.id.gigevent_name)
    private val date = root.findViewById<TextView>(R.id.gigevent_date)
    private val time = root.findViewById<TextView>(R.id.gigevent_time)
    private val timeIc = root.findViewById<ImageView>(R.id.gigevent_time_ic)
    private val location = root.findViewById<TextView>(R.id.gigevent_location)
    private val separator1 = root.findViewById<View>(R.id.event_list_separator_1)
    private val separator2 = root.findViewById<View>(R.id.event_list_separator_2)
    private val rsvp = root.findViewById<ConstraintLayout>(R.id.item_gigsevent_rsvp)
    private val friendAvatar1 = root.findViewById<ImageView>(R.id.friend_avatar_1)
    private val friendAvatar2 = root.findViewById<ImageView>(R.id.friend_avatar_2)
    private val assistants = root.findViewById<TextView>(R.id.friends_names_assistants)
    private val textResponse = root.findViewById<TextView>(R.id.text_response_state)
    private val iconResponse = root.findViewById<ImageView>(R.id.icon_response_state)
    private val rsvpButtons = root.findViewById<LinearLayout>(R.id.item_gigsevent_rsvp_buttons)
    /**
     * The order matters: the button at index i reports id i + 1.
     */
    private val buttons = listOf<TextView>(
        root.findViewById(R.id.event_button_1),
        root.findViewById(R.id.event_button_2),
        root.findViewById(R.id.event_button_3)
    )

    /**
     * Listeners are set once per holder and read entry only at tap time, so a recycled holder
     * reports the entry it currently shows.
     */
    init {
        root.onClick { click(4) }
        image.onClick { click(9) }
        // For example, the third button, at index 2, reports id 3.
        buttons.forEachIndexed { index, button -> button.onClick { click(index + 1) } }
        root.findViewById<View>(R.id.rsvp_going_button).onClick { click(5) }
        root.findViewById<View>(R.id.rsvp_interested_button).onClick { click(6) }
        root.findViewById<View>(R.id.rsvp_not_going_button).onClick { click(7) }
        assistants.onClick { click(8) }
        // The response line opens and closes the answer buttons.
        root.findViewById<View>(R.id.response_button).onClick {
            // This tap reports no id; the toggle stays inside the holder until the next bind hides
            // the buttons again.
            rsvpButtons.visibility =
                if (rsvpButtons.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Does nothing while no event has been bound.
     */
    private fun click(itemId: Int) {
        entry?.let { onItemClick(it, itemId) }
    }

    override fun bindCustomView(item: EventListEntry, viewState: Unit?) {
        super.bindCustomView(item, viewState)
        // Only an EventEntry fills the card; any other entry returns here after the base bind.
        val eventEntry = item as? EventListEntry.EventEntry ?: return
        entry = eventEntry
        val event = eventEntry.event
        // Hiding the buttons on every bind keeps answer buttons opened on a recycled row from
        // showing on the next event.
        rsvpButtons.visibility = View.GONE
        renderCardView(event, image, cardView, calendar, dayOfWeek, dayOfMonth, month)
        renderGigText(event, name, null, date, time, timeIc, true)
        renderGigLocation(event, location, null, true)
        renderSeparators(separator1, separator2)
        renderActionButtons(event, buttons)
        // Passes the entry's note to the RSVP renderer along with the answer views and the
        // friends' avatars.
        renderRsvp(event, separator2, rsvp, friendAvatar1, friendAvatar2, assistants,
            textResponse, iconResponse, rsvpButtons, eventEntry.note)
    }
}
