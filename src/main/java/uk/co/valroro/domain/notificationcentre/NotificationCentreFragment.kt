/*
 * Shows the notification activity list on a WallFragment2 screen. onResume subscribes to the
 * activities service's result and error streams, then starts a load and calls the mark-seen
 * service. Results replace the adapter's items, and a result or an error unblocks touch. Taps go
 * to onActivityClicked, which updates the seen state both locally and on the server before passing
 * the url to the deep link executor.
 */
package uk.co.valroro.domain.notificationcentre

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.events2.deeplink.DeepLinkCallback
import app.helpers.AppNavigator
import app.helpers.DeepLinkHandler
import app.comment.ui.WallFragment2
import app.di.notification.NotificationActivityAdapter
import app.list.EndlessList
import app.mediaplayer.tabs.ActionBarSettings
import rx.functions.Action1
import uk.co.valroro.api.service.NotificationActivitiesMarkSeenService
import uk.co.valroro.api.service.NotificationActivitiesService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.model.NotificationActivity
import uk.co.valroro.omd.R
import javax.inject.Inject

/**
 * The notification centre: the user's notification activities, newest first as the server gives
 * them, unseen ones tinted. Opening the centre marks them all seen on the server; tapping one marks
 * that one seen, shows it so at once and opens its target (its url, run as a deep link). Pull to
 * refresh loads them again.
 */
class NotificationCentreFragment : WallFragment2() {

    /**
     * The injected fields are filled in onCreate through the app component; these are lateinit, so
     * using them before that throws.
     */
    @Inject
    lateinit var markSeenService: NotificationActivitiesMarkSeenService

    @Inject
    lateinit var activitiesService: NotificationActivitiesService

    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    /**
     * Made with the fragment itself, and given onActivityClicked as its tap callback.
     */
    private val adapter = NotificationActivityAdapter(::onActivityClicked)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.injectNotificationCentreFragment(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_notification_centre

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(activity)

    /**
     * Pagination is off, so the whole list comes from one refresh and there is no next-page load.
     */
    override fun isPaginationEnabled(): Boolean = false

    override fun getActionBarSettings(): ActionBarSettings? =
        ActionBarSettings.factory.createTitleWithBack(getString(R.string.notification_centre_title))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The response's activities replace the whole list each time.
        subscribe(activitiesService.asObservable(), Action1 { response ->
            setTouchBlocked(false)
            adapter.update(EndlessList.Ready(response.activities))
        })
        subscribe(activitiesService.errorObservable(), Action1 {
            setTouchBlocked(false)
            // On error the list keeps the items it already had, now marked Ready.
            adapter.update(EndlessList.Ready(adapter.getCurrentItems()))
        })
        // load blocks touch, and only a result or an error from the subscriptions above unblocks
        // it.
        load()
        // An empty id marks every activity seen.
        markSeenService.update("")
    }

    override fun onRefreshRequested() {
        load()
    }

    private fun load() {
        setTouchBlocked(true)
        activitiesService.refresh(null)
    }

    private fun onActivityClicked(activity: NotificationActivity, position: Int) {
        // A null seen flag counts as unseen, so such an activity is also marked.
        if (activity.seen != true) {
            markSeenService.update(activity.id.toString())
            // The local flag is changed and the list redrawn, so the tint changes at once without
            // reloading from the server.
            activity.seen = true
            adapter.notifyDataSetChanged()
        }
        // With no url, the tap only marks the activity seen.
        val url = activity.url ?: return
        val host = requireActivity()
        // The link is run with a handler built on the host activity and this fragment's nav
        // controller, plus an AppNavigator for the same activity.
        deepLinkExecutor.execute(DeepLinkCallback(DeepLinkHandler(host, findNavController()), AppNavigator(host)), false,
            deepLinkExecutor.create(url, false))
    }
}
