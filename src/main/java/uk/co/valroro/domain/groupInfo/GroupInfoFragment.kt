/*
 * Shows one group's details, its member preview and the single membership action (join, request,
 * cancel or leave) that fits the user's state. Arguments supply either a full Group or only its
 * key. onCreateView binds the views, wires the buttons to GroupInfoViewModel and observes its
 * LiveData, and onResume asks the view model to load the group and its members. Each observer
 * updates the shared `group`, usually changing its userMembership in place, then calls groupLoaded
 * to pick the button, while render builds the member tiles. A click first swaps in the loading
 * button, and the outcome arrives later through an observer.
 */
package uk.co.valroro.domain.groupInfo

import app.injection.groupinfo.GroupInfoViewModel
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import java.io.IOException
import javax.inject.Inject
import org.jetbrains.anko.onClick
import uk.co.valroro.theme.style.setTextStyle
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import app.kernel.value.UserProfile as Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import app.groups.GroupsRepository
import app.members.repository.GroupService2 as MembersRepository
import app.comment.ui.BaseFragment2
import app.helpers.DialogHelper
import app.helpers.AppNavigator as NavigationHandler
import app.image.GlideImageDisplayer
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import app.ui.tint.style.currentTheme
import app.mediaplayer.tabs.ActionBarSettings

class GroupInfoFragment: BaseFragment2() {

    companion object {
        private var GROUP_ARG = "ARG_GROUP"
        private var GROUP_KEY_ARG = "ARG_GROUP_KEY"
        private var USE_CLOSE_BUTTON_ARG = "ARG_USE_CLOSE_BUTTON"

        fun getGroupArgKey(): String {
            return GROUP_ARG
        }

        fun getGroupKeyArgKey(): String {
            return GROUP_KEY_ARG
        }

        fun getUseCloseButtonKey(): String {
            return USE_CLOSE_BUTTON_ARG
        }

        /**
         * Returns an arguments Bundle, not a fragment. onCreateView reads the Group back from
         * GROUP_ARG, so the screen can draw at once without waiting for a load.
         */
        fun newInstance(group: Group, useCloseButton: Boolean): Bundle {
            val bundle = Bundle()

            bundle.putParcelable(GROUP_ARG, group)
            bundle.putBoolean(USE_CLOSE_BUTTON_ARG, useCloseButton)

            return bundle
        }

        /**
         * With only a key, `group` stays null until groupLiveData delivers, so the progress bar
         * stays up until the first load from onResume finishes.
         */
        fun newInstance(groupKey: String?, useCloseButton: Boolean): Bundle {
            val bundle = Bundle()

            bundle.putString(GROUP_KEY_ARG, groupKey)
            bundle.putBoolean(USE_CLOSE_BUTTON_ARG, useCloseButton)

            return bundle
        }
    }

    /**
     * Assigned in onCreateView. Any method here that touches these views before then throws.
     */
    private lateinit var groupInfoButtonJoin: View
    private lateinit var contentContainer: View
    private lateinit var groupInfoButtonLoading: View
    private lateinit var infoMembers: LinearLayout
    private lateinit var progressBar: View
    private lateinit var groupInfoButtonRequestJoin: View
    private lateinit var groupInfoButtonCancel: View
    private lateinit var extraInfoView: TextView
    private lateinit var groupInfoButtonLeave: View
    private lateinit var descriptionView: TextView

    @Inject
    lateinit var membersRepository: MembersRepository
    @Inject
    lateinit var groupsRepository: GroupsRepository
    lateinit var viewModel: GroupInfoViewModel
    private lateinit var navigationHandler: NavigationHandler
    private var useCloseButton: Boolean = true

    /**
     * Replaced by view-model results and changed in place on membership changes. groupKey is used
     * only while this is null.
     */
    private var group: Group? = null
    private var groupKey: String? = null

    private var alreadyLeft: Boolean = false

    /**
     * Both checks are needed. Rejoining after a leave sets userMembership to REQUESTED or MEMBER,
     * which brings back normal back handling even though alreadyLeft stays true.
     */
    override fun onBackPressed(): Boolean {
        // once the user has left the group, going back pops two screens
        if (alreadyLeft && group?.userMembership == UserMembership.NOT_MEMBER) {
            navigationHandler.navigateBack()
            navigationHandler.navigateBack()
            return true
        }

        return super.onBackPressed()
    }

    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.factory.createTitledWithClose(group?.name ?: "", useCloseButton)
    }

    fun setDescription(text: String?) {
        descriptionView.text = text
    }

    fun getSeeAllView(): View {
        val view = TextView(activity)

        view.text = "SEE ALL"

        val linearLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        view.layoutParams = linearLayoutParams
        view.setPadding(20, 0, 0, 0)
        view.gravity = Gravity.CENTER_VERTICAL
        view.textSize = 12f
        view.setTextStyle(view.currentTheme().textStyle("top_bar_text"))
        view.textAlignment = View.TEXT_ALIGNMENT_GRAVITY

        view.onClick {
            // Passes the cached account's id. A dimmed member tile passes that member's id
            // instead.
            navigationHandler.navigateToMembers(group?.key, group?.name, accountRepository.getCachedAccount()!!.id.toLong(), group?.isAdmin)
        }

        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DiscipleApplication.component.inject(this)
        val view = inflater.inflate(R.layout.activity_group_info, null, false)

        navigationHandler = NavigationHandler(activity!!)
        viewModel = GroupInfoViewModel(membersRepository, groupsRepository)

        // onResume prefers group.key over groupKey when both are present.
        group = arguments?.getParcelable(GROUP_ARG)
        groupKey = arguments?.getString(GROUP_KEY_ARG)
        // A bundle without this key yields false from getBoolean. The true default applies only
        // when there are no arguments at all.
        useCloseButton = (arguments?.getBoolean(USE_CLOSE_BUTTON_ARG)) ?: true

        groupInfoButtonJoin = view.findViewById(R.id.group_info_button_join)
        groupInfoButtonRequestJoin = view.findViewById(R.id.group_info_button_request_to_join)
        groupInfoButtonCancel = view.findViewById(R.id.group_info_button_cancel)
        groupInfoButtonLeave = view.findViewById(R.id.group_info_button_leave)
        groupInfoButtonLoading = view.findViewById(R.id.group_info_button_loading)
        progressBar = view.findViewById(R.id.info_progress_bar)
        contentContainer = view.findViewById(R.id.info_content_container)
        extraInfoView = view.findViewById(R.id.group_info_extra_info)
        descriptionView = view.findViewById(R.id.group_description)
        infoMembers = view.findViewById(R.id.group_info_members)

        // Each action button shows the loading button and then calls the view model. The matching
        // observer below redraws the buttons once the result arrives.
        groupInfoButtonCancel.onClick {
            showLoadingButton()
            viewModel.cancelJoinGroupRequest(group?.key!!)
        }

        // Request-to-join and join call the same joinGroup. The joinGroupLiveData observer uses
        // the returned membershipType to decide whether the user is now REQUESTED or MEMBER.
        groupInfoButtonRequestJoin.onClick {
            showLoadingButton()
            viewModel.joinGroup(group?.key!!)
        }

        groupInfoButtonJoin.onClick {
            showLoadingButton()
            viewModel.joinGroup(group?.key!!)
        }

        groupInfoButtonLeave.onClick {
            showLeaveGroupWarning()
        }

        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed and are
        // registered again on each onCreateView.
        viewModel.groupLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                group = it
                groupLoaded()
            }
        })

        viewModel.leaveGroupLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // For SECRET groups, leaving does not refresh the buttons or set alreadyLeft. This
                // screen and the one beneath it are closed instead.
                if (group?.membershipType != MembershipType.SECRET) {
                    group?.userMembership = UserMembership.NOT_MEMBER
                    groupLoaded()

                    alreadyLeft = true
                } else {
                    navigationHandler.navigateBack()
                    navigationHandler.navigateBack()
                }
            }
        })

        // For example, a PRIVATE group becomes REQUESTED and the screen stays open with the cancel
        // button. Any other type becomes MEMBER, this screen is popped and the group wall opens.
        viewModel.joinGroupLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                group = it

                if (it.membershipType == MembershipType.PRIVATE) {
                    it.userMembership = UserMembership.REQUESTED
                    groupLoaded()
                } else {
                    it.userMembership = UserMembership.MEMBER
                    groupLoaded()

                    navigationHandler.navigateBack()
                    navigationHandler.navigateToGroupWall(it.key)
                }
            }
        })

        // The emitted value is not inspected. Any emission, null included, resets the user to
        // NOT_MEMBER.
        viewModel.cancelJoinRequestLiveData.observe(viewLifecycleOwner, Observer {
            group?.userMembership = UserMembership.NOT_MEMBER
            groupLoaded()
        })

        // The total comes from group.membersCount, not from the list size, and is 0 while the
        // group is unknown.
        viewModel.membersLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                render(it.list, group?.membersCount ?: 0)
            }
        })

        viewModel.noInternet.observe(viewLifecycleOwner, Observer {
            // groupLoaded redraws the buttons from the stored membership, replacing the loading
            // button where a case matches, and hides the progress bar.
            appConnectivityError.post(IOException())
            groupLoaded()
        })

        // Only the Group-argument path draws immediately. The key-only path waits for
        // groupLiveData.
        if (group != null) {
            groupLoaded()
        }

        return view
    }

    /**
     * Reloads on every resume, so returning from the members list or a profile refreshes the group
     * and the member preview.
     */
    override fun onResume() {
        super.onResume()

        val key = group?.key ?: groupKey

        if (key != null) {
            viewModel.loadGroupAndMembers(key)
        }
    }

    /**
     * A MEMBER of a MANDATORY group matches no button call, so whichever button was showing stays.
     * A NOT_MEMBER of any non-PUBLIC type gets the request-to-join button.
     */
    fun groupLoaded() {
        group?.let {
            setDescription(it.description)

            when(it.userMembership) {
                UserMembership.MEMBER -> {
                    if (it.membershipType != MembershipType.MANDATORY)
                        showLeaveGroupButton()
                }

                UserMembership.NOT_MEMBER -> {
                    if (it.membershipType == MembershipType.PUBLIC)
                        showJoinButton()
                    else
                        showRequestToJoinButton()
                }

                UserMembership.REQUESTED -> {
                    showCancelRequestButton()
                }
                // no membership known: the buttons are left as they are
                null -> Unit
            }
        }

        // Runs even when group is null, as it can be on the no-internet path, so the content
        // container is shown regardless.
        this.applyBarVisibility()
        progressBar.visibility = View.GONE
        contentContainer.visibility = View.VISIBLE
    }

    /**
     * Leaves infoMembers alone. Each show method sets that row itself.
     */
    fun hideAllButtons() {
        groupInfoButtonLeave.visibility = View.GONE
        groupInfoButtonCancel.visibility = View.GONE
        groupInfoButtonRequestJoin.visibility = View.GONE
        groupInfoButtonJoin.visibility = View.GONE
        groupInfoButtonLoading.visibility = View.GONE
    }

    fun showCancelRequestButton() {
        hideAllButtons()
        groupInfoButtonCancel.visibility = View.VISIBLE
        // The member preview is hidden while a join request is pending or needed, and shown for
        // the join and leave states.
        infoMembers.visibility = View.GONE
    }

    fun showJoinButton() {
        hideAllButtons()
        groupInfoButtonJoin.visibility = View.VISIBLE
        infoMembers.visibility = View.VISIBLE
    }

    fun showLeaveGroupButton() {
        hideAllButtons()
        groupInfoButtonLeave.visibility = View.VISIBLE
        infoMembers.visibility = View.VISIBLE
    }

    fun showLeaveGroupWarning() {
        // The result parameter is ignored, so leaving starts whenever the dialog invokes this
        // callback.
        DialogHelper.LiveChatLimitDialog.show(activity, { result ->
            showLoadingButton()
            viewModel.leaveGroup(group?.key!!)
        })
    }

    fun showLoadingButton() {
        // With no network the buttons stay as they are, but the view-model call that follows each
        // click still runs.
        if (NetworkChecker.isAnyNetworkConnected(activity)) {
            hideAllButtons()
            groupInfoButtonLoading.visibility = View.VISIBLE
        }
    }

    fun showRequestToJoinButton() {
        hideAllButtons()
        groupInfoButtonRequestJoin.visibility = View.VISIBLE
        infoMembers.visibility = View.GONE
    }

    fun render(users: List<Friend>, totalUsers: Int) {
        // Clearing first keeps repeated loads, one per resume, from stacking duplicate tiles.
        infoMembers.removeAllViews()
        infoMembers.visibility = View.GONE

        // The membership type's value followed by " group", or an empty string when the type is
        // null.
        var extraInfo = if (group?.membershipType != null) group?.membershipType?.value + " group" else ""
        extraInfoView.text = extraInfo
        extraInfoView.visibility = View.VISIBLE

        // With hidden members, the extra info shows only the type text and no member count.
        if (group?.membersViewable == false) {
            return
        }

        // A group with exactly one member shows only that member, with no dimmed tile and no "SEE
        // ALL" entry. This path reads users[0] when totalUsers is 1 and the list is not empty;
        // totalUsers comes from group.membersCount, not from the size of the loaded list.
        if (totalUsers == 1 && users.isNotEmpty()) {
            infoMembers.addView(getMemberView(users.get(0), false))
        } else if (totalUsers > 1) {
            // Shows at most six tiles, and only the one at index 5 is dimmed. With 3 users there
            // are 3 plain tiles plus SEE ALL. With 10, tiles 0 to 4 are plain and tile 5 is
            // dimmed.
            val membersToShow = users.take(6)
            membersToShow.forEachIndexed { index, member ->
                infoMembers.addView(getMemberView(member, index == 5))
            }

            infoMembers.addView(getSeeAllView())
        }

        if (totalUsers > 0) {
            // For example, totalUsers 12 appends " - " and the plural members string for 12 to the
            // type text.
            extraInfo += " - " + (activity as BaseActionBarActivity).stringProvider.getQuantityString(R.plurals.members, totalUsers)
        }

        extraInfoView.text = extraInfo

        // If totalUsers is 1 but the list is empty, no tile is added and the row stays hidden.
        if (infoMembers.childCount > 0) {
            infoMembers.visibility = View.VISIBLE
        }
    }

    /**
     * Tapping the dimmed last tile opens the member list. Any other tile opens that participant's
     * account or friend screen, passing the cached account's id.
     */
    fun getMemberView(participant: Friend, isLastItem: Boolean): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.group_info_member_item, null, false)

        val groupInfoMemberAvatar = view.findViewById<ImageView>(R.id.group_info_member_avatar)

        GlideImageDisplayer.displayAvatar(participant.avatar, groupInfoMemberAvatar, participant.id.toLong(), 500f)

        // The cached account is read once per tile, and its id is captured for the click handler.
        val user = accountRepository.getCachedAccount()!!
        val isCurrentUser = user.id == participant.id

        view.onClick {
            if (isLastItem == true) {
                navigationHandler.navigateToMembers(group?.key, group?.name, participant.id.toLong(), group?.isAdmin)
            } else {
                navigationHandler.openAccountOrFriend(participant.id.toLong(), user.id.toLong())
            }
        }

        if (isLastItem == true) {
            // SRC_ATOP tints the avatar's drawn pixels with the given color and keeps its shape,
            // and the overlay view is then shown on top.
            ImageViewCompat.setImageTintMode(groupInfoMemberAvatar, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(groupInfoMemberAvatar, ColorStateList.valueOf(Color.parseColor("#80000000")))
            view.findViewById<ImageView>(R.id.group_info_member_avatar_overlay).visibility = View.VISIBLE
        }

        return view
    }
}
