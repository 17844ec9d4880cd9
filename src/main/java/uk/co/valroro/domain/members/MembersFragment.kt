/*
 * Shows a paged grid of members for the id passed in the arguments, driven by MembersActivityVM.
 * onCreateView injects dependencies, builds the grid and listeners, and reads the arguments before
 * it first touches the lazy view model, so the view model is created with that id. The view
 * model's member list feeds the adapter, its profile event opens a profile screen, and
 * single-member updates replace one adapter item. Adapter clicks come back as an entry plus an
 * action code and become view model calls; scrolling to the end asks for the next page, and
 * swipe-to-refresh reloads.
 */
package uk.co.valroro.domain.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import app.list.EndlessList
import app.kernel.value.UserProfile as Friend
import app.friendrequests.FriendService as FriendRequestsRepository
import app.members.repository.GroupService2 as MembersRepository
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import app.events2.EventBus
import uk.co.valroro.domain.common.di.DependencyInjector
import uk.co.valroro.domain.common.di.ViewModelFactory
import app.members.adapter.MemberListAdapter as GroupInfoMembersAdapter2
import app.comment.ui.BaseFragment2
import app.helpers.AppNavigator
import uk.co.valroro.omd.R
import uk.co.valroro.tint.style.currentTheme
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.RequestCode
import uk.co.valroro.view.DiscipleRecyclerView

open class MembersFragment : BaseFragment2() {

    @Inject
    open lateinit var membersRepository: MembersRepository
    @Inject
    lateinit var friendsRepository: FriendRequestsRepository

    /**
     * Built on first use. The friends-and-messaging flag from jsonConfiguration is handed to the
     * adapter, and every click is routed to elementClicked with the entry and an action code.
     */
    private val adapter by lazy {
        GroupInfoMembersAdapter2(jsonConfiguration.friendsAndMessagingEnabled) { el, id ->
            elementClicked(el, id)
        }
    }

    /**
     * The factory lambda reads id when the view model is first built. id therefore has to be
     * assigned from the arguments before the first observe call in onCreateView.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            MembersActivityVM(
                    membersRepository,
                    friendsRepository,
                    EventBus,
                    id)
        }).get(MembersActivityVM::class.java)
    }

    var id = ""
    /**
     * Bundle.getLong returns 0 when the key is absent, so this becomes null only when the fragment
     * has no arguments at all.
     */
    var userId: Long? = 0
    var canFetchRequests = false

    private var recyclerView: DiscipleRecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private lateinit var layoutManager: LinearLayoutManager

    override fun getActionBarSettings(): ActionBarSettings? = ActionBarSettings.withTitle("Members")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs first so that the repositories exist before the lazy view model is built from them.
        DependencyInjector.component(this).inject(this)
        val view = inflater.inflate(R.layout.fragment_group_info_members, container, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)


        // GridLayoutManager is a LinearLayoutManager, so the scroll listener can use its
        // visible-position queries.
        layoutManager = createLayoutManager()
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.adapter = adapter

        setupSwipeToRefreshLayout()
        setAutopage()

        id = arguments?.getString(ARG_ID) ?: ""
        userId = arguments?.getLong(ARG_USER_ID)
        canFetchRequests = arguments?.getBoolean(ARG_CAN_FETCH_REQUESTS) ?: false
        viewModel.getMembers().observe(viewLifecycleOwner, Observer {
            it?.let { updateList(it) }
        })

        viewModel.getOpenProfile().observe(viewLifecycleOwner, Observer {
            it?.take()?.let {
                openMember(it)
            }
        })
        viewModel.getMemberUpdates().observe(viewLifecycleOwner, Observer {
            it?.let { updateMember(it) }
        })
        return view
    }


    private fun createLayoutManager(): LinearLayoutManager {
        // The column count comes from a resource, so it can differ per device configuration.
        return GridLayoutManager(activity, resources.getInteger(R.integer.wall_grid_columns))
    }

    private fun nextPage() {
        viewModel.loadNextPage()
    }

    fun refresh() {
        viewModel.refresh()
    }

    // Requests the next page once the end of the list is on screen
    private fun setAutopage() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val pastVisiblesItems = layoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount

                // For example, with the first visible item at 40, 10 items on screen and 50 in
                // total, 40 + 10 >= 50, so the next page is requested. The check repeats on every
                // scroll callback while the end is visible.
                if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                    nextPage()
                } else {
                    val leftToScroll = totalItemCount - (pastVisiblesItems + visibleItemCount)
                    onScrolling(leftToScroll)
                }

            }
        })

    }

    private fun onScrolling(leftToScroll: Int) {

    }

    private fun setupSwipeToRefreshLayout() {
        swipeRefreshLayout?.apply {
            setColorSchemeColors(currentTheme.getColor("post_tint"))
            setOnRefreshListener { refresh() }
        }
    }

    /**
     * Action codes from the adapter map to view model calls: 0 is the general member action, 1
     * block, 2 send a request, 3 confirm, 4 dismiss. Any other code is ignored.
     */
    private fun elementClicked(element: MemberListEntry, action: Int) {
        when (action) {
            0 -> viewModel.onMemberAction(element)
            1 -> viewModel.block(element)
            2 -> viewModel.sendFriendRequest(element)
            3 -> viewModel.confirmFriendRequest(element)
            4 -> viewModel.dismissFriendRequest(element)
        }
    }

    private fun updateMember(el: MemberListEntry) {
        adapter.updateItem(el)
    }

    private fun openMember(participant: Friend) {
        // activity is force-unwrapped, so this must only run while the fragment is attached. The
        // viewer's userId is passed along with the member's id.
        AppNavigator(activity!!).openAccountOrFriend(RequestCode.PROFILE_CHANGED, participant.id.toLong(),
                userId)
    }

    private fun updateList(page: EndlessList<MemberListEntry>) {
        adapter.updateList(page)
        // This is the only place the spinner is turned off, so a refresh stays visible until the
        // next member list arrives.
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ID = "ARG_ID"
        private const val ARG_USER_ID = "ARG_USER_ID"
        private const val ARG_NAME = "ARG_NAME"
        private const val ARG_CAN_FETCH_REQUESTS = "ARG_CAN_FETCH_REQUESTS"

        /**
         * A null canFetchRequests is stored as false. A null userId leaves its key out, which
         * readers then see as 0.
         */
        fun newArguments(groupId: String, name: String?, userId: Long?, canFetchRequests: Boolean? = false) = Bundle().apply {
            putString(ARG_ID, groupId)
            putString(ARG_NAME, name)
            putBoolean(ARG_CAN_FETCH_REQUESTS, canFetchRequests ?: false)
            userId?.let {
                putLong(ARG_USER_ID, userId)
            }
        }
    }
}
