/*
 * Hosts a three-tab pager of messages, friends and friend requests, backed by an FMViewModel that
 * is scoped to this fragment and built from two injected repositories. Injection runs in
 * onCreateView, so the repositories exist before onViewCreated first touches the lazy view model.
 * A tab index passed through the arguments is saved as pending in onViewCreated and applied in
 * onResume. The view model is loaded once the view exists, pauses and resumes with the fragment,
 * and its tabCount updates the requests tab title.
 */
package uk.co.valroro.domain.friendsandmessages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import app.conversation.repo.ConversationService as ConversationsRepository
import app.friendrequests.FriendService as FriendRequestsRepository
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import app.comment.ui.BasePagerFragment
import app.helpers.SubscriptionManager as ManagedSubscriptions
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings

class FmPagerFragment : BasePagerFragment(), VMProvider<FMViewModel> {
    private val managedSubscriptions = ManagedSubscriptions()

    @Inject
    lateinit var conversationsRepository: ConversationsRepository

    @Inject
    lateinit var requestsRepository: FriendRequestsRepository

    // Tab requested through the arguments, selected on the next resume
    private var mTabPending = -1

    override fun getActionBarSettings() = ActionBarSettings.defaults()

    /**
     * Positions 0, 1 and 2 map to messages, friends and requests; any other position falls back to
     * messages.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MessagesFragment.newInstance()
        1 -> FriendsFragment.newInstance()
        2 -> RequestsFragment.newInstance()
        else -> MessagesFragment.newInstance()
    }

    /**
     * Appends the count to the requests tab title; for example, a count of 3 adds " (3)".
     */
    private fun setFriendReqNumberInTab(count: Int) {
        appendTabTitle(2, " ($count)")
    }

    override fun getTabsArrayResourceId() = R.array.fm_tabs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The lazy viewModel factory reads both lateinit repositories, so injection must happen
        // before onViewCreated first accesses viewModel.
        DiscipleApplication.appComponent.inject(this)
        return inflater.inflate(R.layout.fragment_fm_pager, container, false)
    }
    
    override fun onPause() {
        super.onPause()
        managedSubscriptions.clearSubscriptions()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // The reset to -1 makes the requested tab apply only on the first resume, so later resumes
        // keep the user's own tab choice.
        if (mTabPending != -1) {
            currentTab = mTabPending
            mTabPending = -1
        }
        viewModel.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // A missing key or a negative value leaves no pending tab; createArguments(1), for
            // example, opens the friends tab.
            val index = arguments!!.getInt("ARGS_CURRENT_TAB", -1)
            if (index >= 0) {
                mTabPending = index
            }
        }
        applyBarVisibility()
        viewModel.tabCount.observe(viewLifecycleOwner, Observer {
            setFriendReqNumberInTab(it)
        })
        viewModel.load()
    }

    private val viewModel: FMViewModel by lazy {
        // The factory lambda only runs when the provider holds no FMViewModel for this fragment
        // yet.
        ViewModelProviders.of(this, ViewModelFactory {
            FMViewModel(conversationsRepository, requestsRepository)
        }).get(FMViewModel::class.java)
    }

    override fun getVM() = viewModel

    companion object {

        /**
         * The key must match the one read in onViewCreated.
         */
        fun createArguments(currentTab: Int): Bundle {
            val result = Bundle()
            result.putInt("ARGS_CURRENT_TAB", currentTab)
            return result
        }
    }
}
