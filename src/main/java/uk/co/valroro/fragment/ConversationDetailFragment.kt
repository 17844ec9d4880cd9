/*
 * Shows a conversation's participants in a list, sends a friend request when a participant is
 * tapped, and offers a confirmed action to leave the conversation. The arguments bundle supplies
 * the conversation id, a leavable flag and the participant list, all read in onViewCreated.
 * Requests go out through each service's update call, and results come back through its
 * observable, subscribed in onResume.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import javax.inject.Inject

import retrofit.client.Response

import rx.functions.Action1

import app.adapter.ItemListAdapter
import uk.co.valroro.adapter.ParticipantAdapter
import uk.co.valroro.api.request.LeaveConversationParams
import uk.co.valroro.api.request.SendFriendRequestParams
import uk.co.valroro.api.response.SendFriendRequestResponse
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.LeaveConversationService
import uk.co.valroro.api.service.SendFriendRequestService
import uk.co.valroro.application.DiscipleApplication
import app.helpers.AppNavigator
import uk.co.valroro.model.Conversation
import uk.co.valroro.model.Participant
import uk.co.valroro.model.Participants
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.ui.common.LeftIconMode

class ConversationDetailFragment : BaseRecyclerFragment2() {

    @Inject lateinit var sendFriendRequestService: SendFriendRequestService

    @Inject lateinit var leaveConversationService: LeaveConversationService

    @Inject lateinit var createConversationService: CreateConversationService

    private var adapter: ParticipantAdapter? = null

    /**
     * Stays 0 when the fragment has no arguments, since only the arguments block assigns it.
     */
    private var conversationId: Long = 0

    override fun getLayoutId(): Int = R.layout.conversation_detail

    override fun getActionBarSettings(): ActionBarSettings? = ActionBarSettings.factory.create(false).apply {
        leftIconMode = LeftIconMode.BACK
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs before the base view is built, so the lateinit services are set before
        // onViewCreated and onResume use them; touching them earlier throws.
        DiscipleApplication.appComponent.inject(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        subscribe(sendFriendRequestService.asObservable(), Action1<SendFriendRequestResponse> {
            // The request's receiver is handed to the adapter so that participant's row can be
            // refreshed.
            adapter?.updateItem(it.friendRequest.receiver)
        })


        subscribe(createConversationService.asObservable(), Action1<Conversation> {
            // activity!! throws if a result arrives while the fragment is detached.
            AppNavigator(activity!!).navigateToChat(it.id)
        })

        subscribe(leaveConversationService.asObservable(), Action1<Response> {
            AppNavigator(activity!!).navigateToFriendsAndMessages(0)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, no adapter is attached and the leave button gets no click handler but
        // stays visible.
        arguments?.let {
            conversationId = it.getLong("id")
            val leavable = it.getBoolean("leavable")
            val participants = Participants(it.getParcelableArrayList<Participant>("participants"))

            adapter = ParticipantAdapter(activity).apply {
                replaceItems(participants.participants)
                setListener(object : ItemListAdapter.ItemClickListener<Participant> {
                    override fun onItemClicked(item: Participant) {
                        // Any tapped participant triggers a request with its id; the response is
                        // handled by the onResume subscription.
                        sendFriendRequestService.update(SendFriendRequestParams(item.id))
                    }
                })
            }

            // recyclerView comes from the base class; the !! throws if it is not set up yet.
            recyclerView!!.adapter = adapter

            requireView().findViewById<TextView>(R.id.leave_conversation).setOnClickListener {
                val dialog = AlertDialog.Builder(activity!!)
                dialog.setTitle(R.string.conversation_detail_leave_popup_title)
                dialog.setMessage(R.string.conversation_detail_leave_popup_content)
                dialog.setPositiveButton(R.string.conversation_detail_leave_popup_leave) { _, _ ->
                    leaveConversationService.update(LeaveConversationParams(conversationId.toString()))
                }

                // A null listener means cancel just dismisses the dialog.
                dialog.setNegativeButton(R.string.conversation_detail_leave_popup_cancel, null)
                dialog.show()
            }

            // The click handler is attached first; a non-leavable conversation then hides the
            // button entirely.
            if (!leavable) {
                val button = requireView().findViewById<TextView>(R.id.leave_conversation)
                button.visibility = View.GONE
            }
        }
    }

    companion object

}
