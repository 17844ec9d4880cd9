/*
 * Lets the user search for people, list the matches and send friend requests by tapping them.
 * Typing in the search box starts a search through searchPeopleService. The matches and all
 * results and errors arrive through observable subscriptions made in onResume, which fill the
 * shared adapter and hide the spinner. Tapping a participant sends a friend request unless one is
 * already outgoing, and the response updates that row. Paging works through a loading item in the
 * adapter: loadNextPage adds it, and the result handler uses it to decide whether to append
 * results or replace them.
 */
package uk.co.valroro.domain.friendsandmessages

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import java.util.Objects

import javax.inject.Inject

import retrofit.RetrofitError
import retrofit.client.Response

import rx.functions.Action1

import uk.co.valroro.adapter.ParticipantAdapter
import uk.co.valroro.api.request.SendFriendRequestParams
import uk.co.valroro.api.response.SendFriendRequestResponse
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.SearchPeopleService
import uk.co.valroro.api.service.SendFriendRequestService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Conversation
import uk.co.valroro.model.Participant
import uk.co.valroro.model.Participants
import uk.co.valroro.model.Relationship
import uk.co.valroro.omd.R

import app.adapter.ItemListAdapter
import app.comment.ui.WallFragment2
import app.helpers.AppNavigator
import app.helpers.DialogHelper
import app.log2.DebugLog
import app.mediaplayer.tabs.ActionBarSettings

class FmAddFriendFragment : WallFragment2() {
    @Inject
    lateinit var searchPeopleService: SearchPeopleService
    @Inject
    lateinit var createConversationService: CreateConversationService
    @Inject
    lateinit var sendFriendRequestService: SendFriendRequestService

    private lateinit var searchBox : EditText
    private lateinit var loadingSpinner: View
    /**
     * Created in onViewCreated; the subscription handlers use it with !!, so they expect the view
     * to have been created before they fire.
     */
    private var adapter : ParticipantAdapter? = null

    init {
        // Injection runs at construction, so the three services are set before onViewCreated or
        // onResume use them.
        DiscipleApplication.getComponent().inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_fm_add_friend

    override fun createActionBarConfig() = ActionBarSettings.factory.setShowInfoIcon(false);

    override fun getBottomNavBarVisibility(): Int = View.GONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchBox = view.findViewById(R.id.fm_search_box)
        val cancelButton : TextView = view.findViewById(R.id.fm_cancel)
        loadingSpinner = view.findViewById(R.id.loading)
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                val fmSearchText = text.toString()
                // Search only once at least three characters are typed
                if(fmSearchText.length >= 3) {
                    DebugLog.tagCount(text.toString())
                    setLoadingStatus(true)
                    searchPeopleService.update(fmSearchText)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        })
        searchBox.requestFocus()
        // requireNonNull throws if the fragment has no activity; SHOW_FORCED opens the keyboard
        // for the search box that just took focus.
        val inputManager = Objects.requireNonNull(activity)!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(searchBox, InputMethodManager.SHOW_FORCED)
        adapter = ParticipantAdapter(activity)

        recyclerView?.adapter = adapter
        adapter!!.setListener(object : ItemListAdapter.ItemClickListener<Participant> {
            override fun onItemClicked(item: Participant) {
                // A pending outgoing request only gets a toast, so a second request is not sent;
                // any other relationship sends a request with the participant's id.
                if (item.relationship == Relationship.OUTGOING_FRIEND_REQUEST) {
                    Toast.makeText(activity, getString(R.string.fm_user_is_pending_acceptance), Toast.LENGTH_SHORT).show()
                } else {
                    sendFriendRequestService.update(SendFriendRequestParams(item.id))
                }
            }
        })

        cancelButton.setOnClickListener {
            // An empty text is below three characters, so the watcher starts no new search while
            // the list is cleared.
            searchBox.setText("")
            adapter!!.clearItems()
        }
    }

    override fun onResume() {
        super.onResume()

        // These subscriptions are made on every resume through the inherited subscribe.
        subscribe(createConversationService.asObservable(), object : Action1<Conversation> {
            override fun call(conversation: Conversation) {
                AppNavigator(activity!!).navigateToChat(conversation.id)
            }
        });

        subscribe(sendFriendRequestService.asObservable(), object : Action1<SendFriendRequestResponse> {
            override fun call(sendFriendRequestResponse: SendFriendRequestResponse) {
                if(adapter != null) {
                     // The receiver of the returned friend request is handed to updateItem, so the
                     // adapter can update that person's entry.
                     adapter!!.updateItem(sendFriendRequestResponse.friendRequest.receiver);
                }
            }
        })

        subscribe(sendFriendRequestService.errorObservable(), object : Action1<RetrofitError> {
            override fun call(error: RetrofitError) {
                setLoadingStatus(false)
                val response: Response? = error.response
                // Only an HTTP 400 shows a toast; a null response or any other status just hides
                // the spinner.
                if(response != null && response.status == 400) {
                    Toast.makeText(activity, getString(R.string.fm_cant_send_friend_request_to_that_user), Toast.LENGTH_SHORT).show()
                }
            }
        })

        subscribe(sendFriendRequestService.serviceErrorObservable(), object : Action1<SendFriendRequestService.RequestFriendError> {
            override fun call(requestFriendError: SendFriendRequestService.RequestFriendError) {
                setLoadingStatus(false)
                val message = requestFriendError.getMessage()
                val openLanding = requestFriendError.shouldOpenLanding()
                // An empty message shows nothing. Otherwise a dialog with an empty title appears,
                // and its click dismisses it and, when openLanding is set, also navigates to main
                // with a null deep link.
                if(message.length > 0) {
                    DialogHelper.showMessageDialog(activity!!,"", message, DialogInterface.OnClickListener { dialogInterface, i ->
                        if(openLanding) {
                            dialogInterface.dismiss()
                            AppNavigator(activity!!).navigateToMainWithDeepLink(null, false)
                        }
                        else {
                            dialogInterface.dismiss()
                        }
                    })
                }
            }
        })

        subscribe(searchPeopleService.asObservable(), object : Action1<Participants> {
            override fun call(participants: Participants) {

                // A loading item means the result answers loadNextPage, so it is appended without
                // duplicates; otherwise it comes from a new search and replaces the list.
                if(adapter!!.hasLoadingItem()) {
                    adapter!!.setLoadingItem(false)
                    adapter!!.addAllDistinct(participants.participants)
                }
                else {
                    adapter!!.replaceItems(participants.participants)
                }

                setLoadingStatus(false)
                setTouchBlocked(false)
            }
        })

        subscribe(searchPeopleService.errorObservable(), object : Action1<RetrofitError> {
            override fun call(e: RetrofitError?) {
                DebugLog.tagCount("Error fetching search results. It could be anything. Server/network/etc")
                // Clearing the loading item and unblocking touch here keeps a failed page load
                // from leaving the list locked.
                adapter?.setLoadingItem(false)
                setLoadingStatus(false)
                setTouchBlocked(false)
            }
        })
    }

    private fun setLoadingStatus(loading : Boolean) {
        // INVISIBLE rather than GONE keeps the spinner's layout space.
        loadingSpinner.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }

    override fun loadNextPage() {
        // With no further page, touch stays unblocked and no loading item is added.
        if(!searchPeopleService.hasNextPage()) {
            return
        }

        setTouchBlocked(true);
        // This marker tells the search result handler to append the next result rather than
        // replace the list.
        this.adapter!!.setLoadingItem(true)
        DebugLog.flush()
        searchPeopleService.nextPage()
    }

    override fun onRefreshRequested() {
        // Called with no query argument; anything the service emits reaches the search
        // subscription made in onResume.
        searchPeopleService.update()
    }

    companion object {
    }
}
