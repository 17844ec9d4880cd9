/*
 * Shows one user's friends, followers and following as three pager tabs, each a
 * FriendsListFragment for the user id and name that onCreate reads from the bundle built by
 * newArgs. The view model is built lazily through a factory, using the injected repositories and
 * userId. onCreate sets userId before onViewCreated and onResume first touch the view model.
 * onResume resumes and starts the view model, and onPause pauses it. onViewCreated observes
 * connectivity changes and send-request errors. It posts a connectivity error when no network is
 * connected and shows a dialog for any error whose type is not NONE.
 */
package uk.co.valroro.domain.friendsandfollowers

import app.di.friendslist.FriendListType as FriendsTab
import app.di.friendslist.FriendsListFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import app.repository.friendaccount.FriendAccountRepository
import app.friendrequests.FriendService as FriendRequestsRepository
import app.friendrequests.error.SendRequestError
import app.friendrequests.error.SendRequestErrorType
import app.friends.FriendsRepository as SolmeRiaRepository
import app.events2.EventBus
import uk.co.valroro.domain.kernel.factory.ViewModelFactory
import uk.co.valroro.domain.kernel.provider.VMProvider
import app.comment.ui.BasePagerFragment
import app.helpers.AppNavigator
import app.helpers.DialogHelper
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import java.io.IOException

class FriendsPagerFragment : BasePagerFragment(), VMProvider<FriendsPagerActivityVM> {

    @Inject
    lateinit var friendAccountRepository: FriendAccountRepository
    @Inject
    lateinit var friendRequestsRepository: FriendRequestsRepository
    @Inject
    lateinit var solmeRiaRepository: SolmeRiaRepository

    init {
        // Injecting in the constructor fills the repositories before any lifecycle callback, so
        // they are ready whenever the lazy view model is created.
        DiscipleApplication.inject(this)
    }

    private var userId: Long = 0L
    private var username: String = ""
    private val viewModel: FriendsPagerActivityVM by lazy {
        // The factory reads userId only when it runs, which happens the first time a view model is
        // needed for this fragment.
        val factory: ViewModelFactory<FriendsPagerActivityVM> = ViewModelFactory {
            FriendsPagerActivityVM(
                    friendAccountRepository,
                    solmeRiaRepository,
                    friendRequestsRepository,
                    EventBus, userId
            )
        }
        // Scoped to this fragment, so an existing view model is returned and the factory is used
        // only when none exists yet.
        ViewModelProviders.of(this, factory).get(FriendsPagerActivityVM::class.java)
    }

    override fun getActionBarSettings(): ActionBarSettings =
            ActionBarSettings.factory.withTitle(username)

    override fun getTabsArrayResourceId() = R.array.friends_and_followings_tabs

    /**
     * Position 0, 1 and 2 map to FRIENDS, FOLLOWERS and FOLLOWING; any other position leaves
     * fragment null and the final !! throws.
     */
    override fun createFragment(i: Int): Fragment {
        var fragment: Fragment? = null
        // Throws if no account is cached.
        val currentUserId = accountRepository.getCachedAccount()!!.id.toLong()
        if (0 == i) fragment = FriendsListFragment.newInstance(userId, currentUserId, username, FriendsTab.FRIENDS)
        if (1 == i) fragment = FriendsListFragment.newInstance(userId, currentUserId, username, FriendsTab.FOLLOWERS)
        if (2 == i) fragment = FriendsListFragment.newInstance(userId, currentUserId, username, FriendsTab.FOLLOWING)

        return fragment!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives 0L from getLong, and missing arguments give the same default.
        userId = arguments?.getLong("user_id") ?: 0L
        username = arguments?.getString("username") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_friends_and_followings, container, false)
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
        // Both calls run on every resume, in this order.
        viewModel.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.connectivity.observe(viewLifecycleOwner, { checkForNetwork() })
        // The !! makes a null error value throw rather than be skipped.
        viewModel.sendRequestErrors.observe(viewLifecycleOwner, { error -> showErrorDialog(error!!) })

        // A limit of 3 keeps every other tab's page alive, so switching among the three tabs does
        // not recreate their fragments.
        viewPager?.offscreenPageLimit = 3
    }

    private fun checkForNetwork() {
        // The observed value is ignored; a live check decides, and an IOException is posted only
        // when nothing is connected.
        if (!NetworkChecker.isAnyNetworkConnected(activity)) appConnectivityError.post(IOException())
    }


    private fun showErrorDialog(error: SendRequestError) {
        val isIgnored = error.isIgnored()
        val errorType = error.errorType
        // A NONE error type shows no dialog.
        if (errorType != SendRequestErrorType.NONE) {
            DialogHelper.show(activity!!, errorType, DialogInterface.OnClickListener { dialog, _ ->
                if (isIgnored) {
                    dialog.dismiss()
                    AppNavigator(activity!!).navigateToMainWithDeepLink(null)
                } else dialog.dismiss()
            })
        }
    }

    override fun getVM(): FriendsPagerActivityVM {
        return viewModel
    }

    companion object {
        /**
         * These keys must match the ones onCreate reads.
         */
        fun newArgs(userId: Long, username: String): Bundle = Bundle().also {
            it.putLong("user_id", userId)
            it.putString("username", username)
        }
    }
}
