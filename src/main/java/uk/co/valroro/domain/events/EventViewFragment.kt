/*
 * Shows one event in detail and lets the user act on it. The event id comes from the arguments,
 * the event is loaded through the events repository once the view exists, and the result is handed
 * to the gig render helpers. The loaded event is kept in a field that every click handler reads at
 * click time, so listeners wired once in onCreateView act on whatever show stored last. RSVP
 * answers go back through the repository and re-render the view with the event it returns.
 */
package uk.co.valroro.domain.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.comment.ui.BaseFragment2
import app.event.gig.renderActionButtons
import app.event.gig.renderFullScreenEventImage
import app.event.gig.renderGigLocation
import app.event.gig.renderGigText
import app.event.gig.renderRsvp
import app.events.members.repository.EventsRepository
import app.events2.deeplink.DeepLinkCallback
import app.helpers.AppNavigator
import app.helpers.DeepLinkHandler
import app.repository.events.model.entry.EventRsvp
import either.Either
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.jetbrains.anko.onClick
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2
import uk.co.valroro.disciple.core.repository.events.model.entity.EventButton
import uk.co.valroro.omd.R

/**
 * One event in full: its image, name, date, place, description, its buttons and the user's RSVP.
 * The event is loaded by the id in its arguments ([createArguments]).
 */
class EventViewFragment : BaseFragment2() {

    /**
     * Runs the requests that deepLinkExecutor2 builds in onButtonClick; like the other injected
     * fields, it is set in onCreate.
     */
    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    /**
     * Builds the request from a button's url in onButtonClick.
     */
    @Inject
    lateinit var deepLinkExecutor2: DeepLinkExecutor

    @Inject
    lateinit var eventsRepository: EventsRepository

    /**
     * Holds the load and RSVP subscriptions. It is cleared, not disposed, in onDestroyView, so a
     * recreated view can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null until the first successful load; click handlers that need the event do nothing while it
     * is null.
     */
    private var event: Event2? = null

    /**
     * Set in onCreateView; show and eventButtons look views up in it, so they must not run before
     * it.
     */
    private lateinit var root: View

    /**
     * Without arguments the id falls back to an empty string, which load still passes to getEvent.
     */
    private val eventId: String
        get() = arguments?.getString(ARG_EVENT_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onCreateView and onViewCreated use the repository or the
        // executors.
        DiscipleApplication.appComponent.injectEventViewFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_event_view, container, false)
        val buttons = eventButtons()
        // Each view is bound by position, so the second view runs event.buttons[1]. getOrNull
        // makes a tap do nothing before loading or on a slot with no button.
        buttons.forEachIndexed { index, button ->
            button.onClick { event?.buttons?.getOrNull(index)?.let { onButtonClick(it) } }
        }
        root.findViewById<View>(R.id.rsvp_going_button).onClick { setRsvp(EventRsvp.going) }
        root.findViewById<View>(R.id.rsvp_interested_button).onClick { setRsvp(EventRsvp.interested) }
        root.findViewById<View>(R.id.rsvp_not_going_button).onClick { setRsvp(EventRsvp.not_going) }
        root.findViewById<View>(R.id.friends_names_assistants).onClick {
            event?.let {
                // The members screen gets the event id and the cached account's id as a Long, or
                // null when no account is cached.
                AppNavigator(requireActivity()).navigateToEventMembers(it.id, accountRepository.getCachedAccount()?.id?.toLong())
            }
        }
        root.findViewById<View>(R.id.response_button).onClick {
            val rsvpButtons = root.findViewById<View>(R.id.item_gigsevent_rsvp_buttons)
            // Toggles the answer picker; show hides it again after every load or RSVP result.
            rsvpButtons.visibility = if (rsvpButtons.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Same three views in the same order as the click wiring, so index i matches event.buttons[i]
     * both there and in renderActionButtons.
     */
    private fun eventButtons(): List<TextView> = listOf(
        root.findViewById(R.id.event_button_1),
        root.findViewById(R.id.event_button_2),
        root.findViewById(R.id.event_button_3)
    )

    private fun load() {
        // Fetched on the io scheduler and delivered on the main thread because show touches views.
        // A left result and a stream error both show the generic error.
        disposables.add(eventsRepository.getEvent(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is Either.Right -> show(result.b)
                    is Either.EitherLeft -> showError()
                }
            }, { showError() }))
    }

    private fun setRsvp(rsvp: EventRsvp) {
        // Without a loaded event there is no id to answer for, so the tap is dropped.
        val current = event ?: return
        disposables.add(eventsRepository.rsvpEvent(current.id, rsvp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is Either.Right -> show(result.b)
                    is Either.EitherLeft -> showError()
                }
            }, { showError() }))
    }

    private fun showError() {
        // The view is gone after onDestroyView, leaving nothing to anchor the snackbar to.
        val view = view ?: return
        com.google.android.material.snackbar.Snackbar
            .make(view, R.string.error_generic, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
            .show()
    }

    private fun show(event: Event2) {
        // Stored first so the click handlers see this event.
        this.event = event
        renderFullScreenEventImage(event, root.findViewById(R.id.event_image)) { clicked ->
            clicked.image?.versions?.images?.lastOrNull()?.baseUrl?.let {
                AppNavigator(requireActivity()).startImageViewerUrl(it, true)
            }
        }
        renderGigText(
            event,
            root.findViewById(R.id.gigevent_name_detail),
            root.findViewById(R.id.event_description_detail),
            root.findViewById(R.id.gigevent_date_detail),
            root.findViewById(R.id.gigevent_time_detail),
            root.findViewById(R.id.gigevent_time_ic_detail)
        )
        renderGigLocation(
            event,
            root.findViewById(R.id.gigevent_location_detail),
            root.findViewById(R.id.gigevent_venue_detail),
            false
        )
        renderActionButtons(event, eventButtons())
        root.findViewById<View>(R.id.item_gigsevent_rsvp_buttons).visibility = View.GONE
        renderRsvp(
            event,
            root.findViewById(R.id.event_separator_2),
            root.findViewById<ConstraintLayout>(R.id.item_gigsevent_rsvp),
            root.findViewById<ImageView>(R.id.friend_avatar_1),
            root.findViewById<ImageView>(R.id.friend_avatar_2),
            root.findViewById<TextView>(R.id.friends_names_assistants),
            root.findViewById<TextView>(R.id.text_response_state),
            root.findViewById<ImageView>(R.id.icon_response_state),
            root.findViewById<LinearLayout>(R.id.item_gigsevent_rsvp_buttons),
            accountRepository.getCachedAccount()?.displayName
        )
    }

    /**
     * Buttons that need a subscription open only for subscribers (the activity offers the
     * subscription otherwise). Links go through the deep-link executor, which opens in-app
     * destinations and web pages alike.
     */
    private fun onButtonClick(button: EventButton) {
        // When access is refused for the button's premiumOnly flag, nothing opens.
        if (!isAccessAllowed(button.premiumOnly)) return
        // The host is needed by both the navigator and the deep-link handler, so a detached
        // fragment ignores the tap.
        val host = activity ?: return
        val request = deepLinkExecutor2.create(button.url, true)
        deepLinkExecutor.execute(
            DeepLinkCallback(DeepLinkHandler(host, findNavController()), AppNavigator(host)),
            false,
            request
        )
    }

    companion object {
        private const val ARG_EVENT_ID = "ARG_EVENT_ID"

        fun createArguments(eventId: String): Bundle = Bundle().apply {
            putString(ARG_EVENT_ID, eventId)
        }
    }
}
