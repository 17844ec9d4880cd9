/*
 * Shows a list of events that loads from an activity-scoped EventsPagerActivityVM and dispatches
 * taps on event rows. Lifecycle callbacks inject dependencies and start loading in onCreate,
 * observe the view model's event list once the view exists, and release the view model in
 * onDestroy. Each emitted list is normalised and annotated before reaching EventListAdapter. A row
 * tap arrives as an entry plus an item id, which eventSelected routes to an RSVP, button,
 * attendee, image or detail action.
 */
package uk.co.valroro.domain.events

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import javax.inject.Inject

import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import app.dialogs.SubscribeDialog
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType
import app.list.EndlessList
import app.events.members.repository.EventsRepository
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2
import uk.co.valroro.disciple.core.repository.events.model.entity.EventButton
import app.repository.events.model.entry.EventListEntry
import app.repository.events.model.entry.EventRsvp
import app.events2.deeplink.DeepLinkCallback
import uk.co.valroro.domain.endlesslist.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import app.helpers.DeepLinkHandler
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.ui.common.LeftIconMode

class EventListFragment : BaseRecyclerFragment2() {

    @Inject
    lateinit var eventsRepository: EventsRepository

    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    /**
     * Matched against the parsed action URL's scheme to send the link to an email chooser instead
     * of a browser.
     */
    private val SCHEME_EMAIL: String = "mailto"

    lateinit var adapter: EventListAdapter

    /**
     * The view model is keyed to the hosting activity, so other fragments in that activity get the
     * same instance. The factory lambda runs only when no instance exists yet, and it reads
     * eventsRepository, so first access must follow injection; activity!! throws if the fragment
     * is detached.
     */
    private val parentViewModel: EventsPagerActivityVM by lazy {
        ViewModelProviders
            .of(activity!!, ViewModelFactory {
                EventsPagerActivityVM(
                    eventsRepository = eventsRepository
                )
            })
            .get(EventsPagerActivityVM::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_events

    override fun getActionBarSettings(): ActionBarSettings? =
        ActionBarSettings.factory.create(false).apply {
            leftIconMode = LeftIconMode.BACK
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must precede parentViewModel.load(), because the lazy factory reads the
        // injected repository.
        DiscipleApplication.appComponent.inject(this)
        parentViewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Passing a method reference sends every adapter click back into eventSelected with the
        // entry and the tapped item id.
        adapter = EventListAdapter(this::eventSelected)
        recyclerView.adapter = adapter

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with load() in onCreate, even though the view model itself can outlive this
        // fragment.
        parentViewModel.release()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed; null
        // emissions are skipped.
        parentViewModel.events.observe(viewLifecycleOwner, Observer {
            it?.let { data ->
                updateAdapter(data)
            }
        })
    }

    override fun refresh() {
        super.refresh()
        parentViewModel.refresh()
    }

    private fun updateAdapter(list: EndlessList<EventListEntry>) {
        setTouchBlocked(false)

        // An error result is cleared on the view model and shown as a Ready list of the same
        // items, so rows stay visible after a failed load.
        val data = when (list) {
            is EndlessList.Error<*> -> {
                parentViewModel.clearError()
                EndlessList.Ready(list.list)
            }
            else -> list
        }

        // Entries are changed in place: each event entry's note becomes the account's display
        // name, or null when there is no account.
        data.list.forEach {
            when (it) {
                is EventListEntry.EventEntry -> {
                    it.note = accountRepository.account?.displayName
                }
                else -> {}
            }
        }

        adapter.setItems(data)
    }

    // itemId tells which part of an event row was tapped
    private fun eventSelected(eventEntry: EventListEntry, itemId: Int) {
        when (eventEntry) {
            is EventListEntry.EventEntry -> {
                val event = eventEntry.event

                // Ids 1 to 3 map to indexes 0 to 2 of event.buttonList(). Unlisted ids and non-event
                // entries do nothing.
                when (itemId) {
                    9 -> {
                        onImageClicked(event)
                    }
                    5 -> {
                        onRsvpClick(event, EventRsvp.going)
                    }
                    6 -> {
                        onRsvpClick(event, EventRsvp.interested)
                    }
                    7 -> {
                        onRsvpClick(event, EventRsvp.not_going)
                    }
                    1 -> {
                        // Throws IndexOutOfBoundsException if the event has fewer buttons than the
                        // tapped id needs, e.g. id 3 with two buttons.
                        onButtonClick(event.buttonList()[0])
                    }
                    2 -> {
                        onButtonClick(event.buttonList()[1])
                    }
                    3 -> {
                        onButtonClick(event.buttonList()[2])
                    }
                    8 -> {
                        openAttendeesList(event)
                    }
                    4 -> {
                        // Id 4 opens the single-event screen through the navigation controller.
                        AppNavigator(activity!!).navigateToEventView(event.id, findNavController())
                    }
                }
            }
            else -> {}
        }
    }

    private fun onButtonClick(eventButtonData: EventButton) {
        val isSubscriber = subscriptionStatusManager.isSubscribed()

        val isGated = eventButtonData.e()
        val isExternal = eventButtonData.isWebLink()
        val actionUrl = eventButtonData.actionUrl()

        val uri = Uri.parse(actionUrl)
        val scheme = uri.scheme

        val host = activity as BaseActionBarActivity

        // A non-subscriber tapping a button whose isGated flag is true gets the subscribe dialog;
        // every other case opens the link.
        if (isSubscriber || !isGated) {
            // The second argument is the negation of isWebLink(), so web links are created
            // differently from in-app links.
            val deepLinkRequest = deepLinkExecutor.create(actionUrl, !isExternal)
            // Web links and any request whose type is not HTTP go through the deep-link executor;
            // only non-web HTTP requests reach the email or browser branch.
            if (isExternal || deepLinkRequest.type != DeepLinkRequestType.HTTP) {
                deepLinkExecutor.execute(
                    deepLinkNavigation = DeepLinkCallback(
                        navigationController = DeepLinkHandler(activity, findNavController()),
                        navigator = AppNavigator(activity!!)
                    ),
                    appWasDead = false,
                    args = deepLinkRequest
                )
            } else {
                // A mailto URI opens a chooser with an ACTION_SENDTO intent; any other scheme
                // opens in the browser.
                if (SCHEME_EMAIL == scheme) {
                    host.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SENDTO, uri),
                            "Send Email"
                        )
                    )
                } else {
                    AppNavigator(host).openUrlInBrowser(actionUrl)
                }
            }
        } else {
            SubscribeDialog.showSubscribeDialog(host, host.lifecycleHelper)
        }
    }

    private fun onRsvpClick(eventId: Event2, pressedButton: EventRsvp) {
        parentViewModel.setRsvp(eventId, pressedButton)
    }

    fun openAttendeesList(event: Event2) {
        // Does nothing unless event.goingCountValue() is above zero.
        if (event.goingCountValue() > 0) {
            // Passes the account id as a Long, or null when no account is present.
            AppNavigator(activity!!).navigateToEventMembers(event.id, accountRepository.account?.id?.toLong())
        }
    }

    fun onImageClicked(event: Event2) {
        var url = ""
        // Looks for the "height_1024" version among the image versions and keeps its base URL.
        event.imageVersions()?.versions?.forEach {
            if ("height_1024" == it.key) {
                url = it.value.baseUrl!!
            }
        }

        // If no such version is found, falls back to the first image's URL; this throws if images
        // is null or empty, or if that URL is null.
        if (url.isEmpty()) {
            url = event.imageVersions()?.images?.first()?.baseUrl!!
        }

        AppNavigator(activity!!).startImageViewerUrl(url, true)
    }

    companion object
}
