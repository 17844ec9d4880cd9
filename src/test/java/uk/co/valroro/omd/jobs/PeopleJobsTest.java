package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.comment.ui.BasePagerFragment;
import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.dialog.FMBlockUserDialogFragment;
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment;
import uk.co.valroro.domain.friendsandmessages.ChatFragment;
import uk.co.valroro.domain.friendsandmessages.FmPagerFragment;
import uk.co.valroro.domain.friendsandmessages.NewMessageFragment;
import uk.co.valroro.domain.friendsandmessages.RequestsFragment;
import uk.co.valroro.fragment.ConversationDetailFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * People jobs from the start: Ann signs in through the app's magic-link screens and meets Ben (id 2)
 * on his profile, in the friends lists, in the friends and messages hub and in a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * The application supplies string resources: the server address each test starts on, and the
     * error text that the refused friend request should show.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Ben's profile shows his custom field; "Add as friend" sends a request, the same button cancels it. */
    @Test
    public void profileShowsTheAccountAndSendsAndCancelsAFriendRequest() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // "Add as friend" on the friend button means the profile has loaded with no request or
            // friendship between Ann and Ben yet.
            Host host = openBensProfile(server, "Add as friend");
            assertTrue(host.texts().containsAll(java.util.Arrays.asList("Ben", "Instrument", "Synthesizer")));

            host.current.findViewById(R.id.profile_button_friend).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Cancel friend request"), 10000));
            // The request just sent is read as the last entry of friend_requests, from Ann (1) to
            // Ben (2).
            JsonObject request = last(server.state().getAsJsonArray("friend_requests"));
            assertEquals(1, request.get("from_id").getAsLong());
            assertEquals(2, request.get("to_id").getAsLong());
            assertEquals("pending", request.get("state").getAsString());

            host.current.findViewById(R.id.profile_button_friend).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("Add as friend"), 10000));
            // request is the record object held in the server's state, so this reads the state the
            // cancel left on that same record; the cancel did not add a new one.
            assertEquals("cancelled", request.get("state").getAsString());
        }
    }

    /** The follow button follows Ben on the server and, tapped again, unfollows him. */
    @Test
    public void followAndUnfollow() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = openBensProfile(server, "Add as friend");
            host.current.findViewById(R.id.profile_button_follow_container).performClick();
            // The toast text is matched exactly, trailing space included, so a change to the app's
            // toast wording breaks this check.
            assertTrue(host.runUntil(shown -> "Following on for Ben ".equals(ShadowToast.getTextOfLatestToast()), 10000));
            JsonObject follow = last(server.state().getAsJsonArray("follows"));
            assertEquals(1, follow.get("follower_id").getAsLong());
            assertEquals(2, follow.get("user_id").getAsLong());
            assertTrue(host.current.findViewById(R.id.image_follow).isSelected());

            host.current.findViewById(R.id.profile_button_follow_container).performClick();
            assertTrue(host.runUntil(shown -> "Following off for Ben ".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // Unlike the friend request, unfollowing removes the follow record, leaving the list
            // empty.
            assertEquals(0, server.state().getAsJsonArray("follows").size());
        }
    }

    /** Ben's request is accepted from his profile; then "Message" opens a conversation with him. */
    @Test
    public void acceptARequestThenStartAConversation() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Seeds a pending request from Ben (2) to Ann (1), so Ben's profile offers "Accept
            // friend request".
            addRequest(server, 2, 1);
            Host host = openBensProfile(server, "Accept friend request");
            host.current.findViewById(R.id.profile_button_friend).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("Unfriend") && host.texts().contains("Message"), 10000));
            JsonObject friendship = last(server.state().getAsJsonArray("friendships"));
            // The accepted friendship keeps the requester as user_id (Ben, 2) and the accepter as
            // friend_id (Ann, 1).
            assertEquals(2, friendship.get("user_id").getAsLong());
            assertEquals(1, friendship.get("friend_id").getAsLong());

            host.current.findViewById(R.id.send_a_message).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> Host.shownFragment(host.current) instanceof ChatFragment && host.texts().contains("Ben"), 10000));
            JsonObject conversation = last(server.state().getAsJsonArray("conversations"));
            // member_ids is compared as serialized JSON, so both the order and the format count:
            // Ann first, then Ben.
            assertEquals("[1,2]", conversation.get("member_ids").toString());
        }
    }

    /**
     * Blocking Ben from his profile's menu (he has asked Ann for friendship) ends his request and leaves
     * for the main screen, also when Ann has left the app before the server answers.
     */
    @Test
    public void blockTheUser() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            addRequest(server, 2, 1);
            Host host = openBensProfile(server, "Accept friend request");
            // The menu button shows only after the profile has loaded, so the test waits for it
            // before tapping.
            assertTrue(host.runUntil(shown -> shown.findViewById(R.id.three_dots_user_profile).getVisibility() == View.VISIBLE, 5000));
            host.current.findViewById(R.id.three_dots_user_profile).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The popup is not tapped on screen; the test calls its registered click listener
            // directly with the block item.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.fmprofile_block_user));
            host.runUntil(shown -> shown.getFragmentManager().findFragmentByTag(FMBlockUserDialogFragment.TAG) != null, 5000);
            // Both the lookup and the dialog use the platform fragment manager
            // (getFragmentManager), not the support one.
            FMBlockUserDialogFragment dialog = (FMBlockUserDialogFragment) host.current.getFragmentManager().findFragmentByTag(FMBlockUserDialogFragment.TAG);
            assertEquals("Block user", dialog.title.getText().toString());
            // Kept because host.current changes once Ann leaves, and the dialog is later checked
            // on this profile activity.
            Activity profile = host.current;
            // The tap and the leave both happen while the test holds the lock on the server's
            // state, the same object the helpers below lock before changing it, so the block is
            // meant to be answered only after Ann has left the app.
            synchronized (server.state()) {
                dialog.buttonBlock.performClick();
                host.leave();
            }

            // The toast and the dialog's dismissal must still happen although the profile is no
            // longer in front.
            assertTrue(host.runUntil(shown -> "User blocked".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(host.runUntil(shown -> profile.getFragmentManager().findFragmentByTag(FMBlockUserDialogFragment.TAG) == null, 5000));
            JsonObject block = last(server.state().getAsJsonArray("blocks"));
            assertEquals(1, block.get("blocker_id").getAsLong());
            assertEquals(2, block.get("user_id").getAsLong());
            // Blocking ends Ben's pending request by marking it cancelled.
            assertEquals("cancelled", last(server.state().getAsJsonArray("friend_requests")).get("state").getAsString());
        }
    }

    /** A request that crossed one from Ben is refused by the server, and the screen says why. */
    @Test
    public void aRequestThatAlreadyExistsIsExplained() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = openBensProfile(server, "Add as friend");
            // The request is added after the profile has loaded, so the button still offers "Add
            // as friend" while the server already holds Ben's request; the tap then crosses it.
            addRequest(server, 2, 1);
            host.current.findViewById(R.id.profile_button_friend).performClick();
            String why = app.getString(R.string.friend_request_error_already_exists);
            assertTrue(host.runUntil(shown -> shownDialogTexts().contains(why), 10000));
            // Still one request: the server kept Ben's and stored none for the refused one.
            assertEquals(1, server.state().getAsJsonArray("friend_requests").size());
        }
    }

    /** From Ben's profile the friends panel opens his friends, followers and following, as the server lists them. */
    @Test
    public void friendsFollowersAndFollowingLists() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Ann and Ben are friends, and Ben follows Ann: his friends list is Ann, he has no
            // followers, and his following list is Ann.
            addFriendship(server, 1, 2);
            JsonObject follow = new JsonObject();
            follow.addProperty("follower_id", 2);
            follow.addProperty("user_id", 1);
            list(server, "follows").add(follow);
            Host host = openBensProfile(server, "Unfriend");
            host.current.findViewById(R.id.sideInfoFriends).performClick();
            // The friends panel opens as the shown fragment of the current activity.
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof FriendsPagerFragment, 5000));
            FriendsPagerFragment pager = (FriendsPagerFragment) Host.shownFragment(host.current);
            pager.setCurrentTab(2);
            // friends: Ann; followers: none; following: Ann
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().containsAll(java.util.Arrays.asList(
                    "Friends", "Followers", "Following", "Ann", "No followers yet.")) && host.texts().indexOf("Ann") != host.texts().lastIndexOf("Ann"), 10000));
        }
    }

    /** The hub lists the conversations and the friends; a request is accepted there, a friend removed, another request ignored. */
    @Test
    public void hubAcceptsAndIgnoresRequestsAndUnfriends() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Seeds a conversation with Ben whose message "Hello Ann" the hub lists; together with
            // Ben's request this yields "Requests (1)".
            Host.addConversationWithBen(server);
            addRequest(server, 2, 1);
            Host host = signIn(server);
            MainScreenJobsTest.tapSection(host, (MainActivity) host.current, "Friends");
            assertTrue(host.runUntil(shown -> host.texts().containsAll(java.util.Arrays.asList("Requests (1)", "Hello Ann")), 10000));
            ((BasePagerFragment) Host.shownFragment(host.current)).setCurrentTab(2);
            // Tab 2 of the hub holds the requests; its Accept button shows once the list has
            // loaded.
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Accept"), 10000));
            host.current.findViewById(R.id.friend_request_accept).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("No friend requests."), 10000));
            assertEquals("accepted", last(server.state().getAsJsonArray("friend_requests")).get("state").getAsString());

            ((BasePagerFragment) Host.shownFragment(host.current)).setCurrentTab(1);
            assertTrue(host.runUntil(shown -> host.texts().contains("Remove"), 10000));
            // On the friends tab the select view is the row's Remove button.
            host.current.findViewById(R.id.select).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("No friends yet."), 10000));
            // Removing Ben deletes the friendship that the accept created, leaving the list empty.
            assertEquals(0, server.state().getAsJsonArray("friendships").size());

            // A fresh pending request from Ben; addRequest gives it id 92 again, the same id as
            // the first one.
            addRequest(server, 2, 1);
            ((BasePagerFragment) Host.shownFragment(host.current)).setCurrentTab(2);
            ((RequestsFragment) tab(host, RequestsFragment.class)).refresh();
            // refresh() reloads the requests tab so that the new request shows its Decline button.
            assertTrue(host.runUntil(shown -> host.texts().contains("Decline"), 10000));
            host.current.findViewById(R.id.friend_request_decline).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("No friend requests."), 10000));
            // Declining marks the request ignored, which differs from the cancelled state of a
            // withdrawn request.
            assertEquals("ignored", last(server.state().getAsJsonArray("friend_requests")).get("state").getAsString());

            // A request that Ben withdraws while it shows is declined without error: the list loads again.
            addRequest(server, 2, 1);
            ((RequestsFragment) tab(host, RequestsFragment.class)).refresh();
            // A third request from Ben, again id 92, loaded into the list before it is withdrawn.
            assertTrue(host.runUntil(shown -> host.texts().contains("Decline"), 10000));
            // Ben's withdrawal is made on the server under the state's lock, while the app still
            // shows the request as pending.
            synchronized (server.state()) {
                last(server.state().getAsJsonArray("friend_requests")).addProperty("state", "cancelled");
            }
            host.current.findViewById(R.id.friend_request_decline).performClick();
            // The decline of a request that is no longer pending ends with the list reloaded and
            // empty.
            assertTrue(host.runUntil(shown -> host.texts().contains("No friend requests."), 10000));
        }
    }

    /** A conversation opened from the hub shows its messages and marks them read; a sent message shows and is kept; an empty one is not. */
    @Test
    public void chatShowsMarksReadAndSends() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // hello is Ben's message record in the server's state; its read flag turns true once
            // the chat has opened.
            JsonObject hello = Host.addConversationWithBen(server);
            Host host = signIn(server);
            MainScreenJobsTest.tapSection(host, (MainActivity) host.current, "Friends");
            assertTrue(host.runUntil(shown -> host.texts().contains("Hello Ann"), 10000));
            // The tap goes to the list row that holds the participants view, because the row takes
            // the tap.
            row(host.current.findViewById(R.id.participants)).performClick();
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof ChatFragment && host.texts().contains("Hello Ann")
                    && hello.get("read").getAsBoolean(), 10000));

            // A send with an empty text field should not reach the server.
            host.current.findViewById(R.id.fm_chat_send).performClick();
            // The condition is never true, so this just runs the app for one second to give any
            // send time to arrive.
            host.runUntil(shown -> false, 1000);
            // Only Ben's seeded message is there: the empty send stored nothing.
            assertEquals(1, server.state().getAsJsonArray("messages").size());

            ((TextView) host.current.findViewById(R.id.fm_chat_content)).setText("Hi Ben");
            host.current.findViewById(R.id.fm_chat_send).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("Hi Ben"), 10000));
            JsonObject sent = last(server.state().getAsJsonArray("messages"));
            assertEquals("Hi Ben", sent.get("content").getAsString());
            // The recipient is Ben (2), and the new message starts unread.
            assertEquals(2, sent.get("recipient_id").getAsLong());
            assertEquals(false, sent.get("read").getAsBoolean());
        }
    }

    /** The conversation's title opens its details with its members; leaving it there drops Ann from it on the server. */
    @Test
    public void conversationDetailsAndLeave() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host.addConversationWithBen(server);
            Host host = signIn(server);
            MainScreenJobsTest.tapSection(host, (MainActivity) host.current, "Friends");
            assertTrue(host.runUntil(shown -> host.texts().contains("Hello Ann"), 10000));
            row(host.current.findViewById(R.id.participants)).performClick();
            // the title, once the conversation has come
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof ChatFragment
                    && "Ben".equals(((TextView) shown.findViewById(R.id.fm_chat_to)).getText().toString()), 10000));
            // The title is tapped only once it reads "Ben", since it fills in after the
            // conversation has loaded.
            host.current.findViewById(R.id.fm_chat_to).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> Host.shownFragment(host.current) instanceof ConversationDetailFragment
                    && host.texts().containsAll(java.util.Arrays.asList("Ann", "Ben", "Leave conversation")), 10000));

            host.current.findViewById(R.id.leave_conversation).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            // Confirming the leave returns to the hub's pager.
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof FmPagerFragment, 10000));
            // Ann (1) is removed from the members, leaving only Ben, "[2]".
            assertEquals("[2]", last(server.state().getAsJsonArray("conversations")).get("member_ids").toString());
        }
    }

    /** A new message to a friend chosen in the new-message list creates the conversation and opens its chat. */
    @Test
    public void newConversationWithAChosenFriend() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            addFriendship(server, 1, 2);
            Host host = signIn(server);
            MainScreenJobsTest.tapSection(host, (MainActivity) host.current, "Friends");
            assertTrue(host.runUntil(shown -> host.texts().contains("Start a new chat"), 10000));
            host.current.findViewById(R.id.start_new_chat).performClick();
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof NewMessageFragment && host.texts().contains("Ben"), 10000));
            // Continue stays disabled until a friend has been chosen in the list.
            assertTrue(!host.current.findViewById(R.id.continueButton).isEnabled());
            host.current.findViewById(R.id.select).performClick();
            // select chooses Ben, the only friend in the list, which enables Continue.
            host.current.findViewById(R.id.continueButton).performClick();
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof ChatFragment, 10000));
            assertEquals("[1,2]", last(server.state().getAsJsonArray("conversations")).get("member_ids").toString());
        }
    }

    /**
     * Signs Ann in through the app's sign-in screens, passing the server's state, and returns once
     * the main activity shows.
     */
    private static Host signIn(StandInServer server) {
        Host host = new Host();
        host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
        return host;
    }

    /** The tab of the shown pager that is of the type. */
    private static Fragment tab(Host host, Class<?> type) {
        // Searches the child fragments of the shown pager; a tab of that type that is not yet
        // created is reported as an AssertionError.
        for (Fragment f : Host.shownFragment(host.current).getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type);
    }

    /** Signs Ann in and opens Ben's profile as the app does, until the friend button shows the text. */
    private static Host openBensProfile(StandInServer server, String friendButton) {
        Host host = signIn(server);
        // Opens Ben's account screen (id 2) through the app's own navigator, as a tap in the app
        // would.
        new AppNavigator((FragmentActivity) host.current).startFriendAccountActivity(2L);
        // The AssertionError carries the texts on screen, to show where the profile stopped
        // loading.
        if (!host.runUntil(shown -> host.texts().contains(friendButton), 10000)) throw new AssertionError("no profile: " + host.texts());
        return host;
    }

    /** The list row that holds the view, which takes the row's taps. */
    private static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        // The walk climbs parents until the parent is a RecyclerView; a view outside any list
        // would run out of parents and fail on a null parent.
        return view;
    }

    /** The messages of the dialogs on screen. */
    private static java.util.List<String> shownDialogTexts() {
        // Only dialogs that are showing and have a standard message view count; the message texts
        // come back in the order the dialogs were shown.
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that are closed or have no android.R.id.message view are skipped.
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null) texts.add(message.getText().toString());
        }
        return texts;
    }

    private static void addRequest(StandInServer server, long from, long to) {
        JsonObject request = new JsonObject();
        // The id is 90 plus the sender's id, so every request from Ben gets 92, and repeated
        // requests share that id.
        request.addProperty("id", 90 + from);
        request.addProperty("from_id", from);
        request.addProperty("to_id", to);
        // Seeded requests always start pending, which is the state the screens offer to accept,
        // decline or cancel.
        request.addProperty("state", "pending");
        list(server, "friend_requests").add(request);
    }

    /**
     * Seeds one direction only: user is user_id and friend is friend_id, as the server stores an
     * accepted request.
     */
    private static void addFriendship(StandInServer server, long user, long friend) {
        JsonObject friendship = new JsonObject();
        friendship.addProperty("user_id", user);
        friendship.addProperty("friend_id", friend);
        list(server, "friendships").add(friendship);
    }

    /**
     * Creates the named list in the server's state if it is missing and returns the array held
     * there, so whatever callers add goes straight into the server's state.
     */
    private static JsonArray list(StandInServer server, String name) {
        // The lock is held only while the list is looked up or created; callers add to it after
        // the lock is released.
        synchronized (server.state()) {
            if (!server.state().has(name)) server.state().add(name, new JsonArray());
            return server.state().getAsJsonArray(name);
        }
    }

    /**
     * The newest record is the last one; on an empty array get(-1) throws, so callers need at
     * least one record.
     */
    private static JsonObject last(JsonArray records) {
        JsonElement last = records.get(records.size() - 1);
        return last.getAsJsonObject();
    }
}
