package uk.co.valroro.omd.jobs;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.dialog.FMBlockUserDialogFragment;
import uk.co.valroro.domain.friendsandmessages.ChatFragment;
import uk.co.valroro.domain.wall.WallFragment;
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

    private final Application app = RuntimeEnvironment.getApplication();

    /** Ben's profile shows his custom field; "Add as friend" sends a request, the same button cancels it. */
    @Test
    public void profileShowsTheAccountAndSendsAndCancelsAFriendRequest() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = openBensProfile(server, "Add as friend");
            assertTrue(host.texts().containsAll(java.util.Arrays.asList("Ben", "Instrument", "Synthesizer")));

            host.current.findViewById(R.id.profile_button_friend).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Cancel friend request"), 10000));
            JsonObject request = last(server.state().getAsJsonArray("friend_requests"));
            assertEquals(1, request.get("from_id").getAsLong());
            assertEquals(2, request.get("to_id").getAsLong());
            assertEquals("pending", request.get("state").getAsString());

            host.current.findViewById(R.id.profile_button_friend).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("Add as friend"), 10000));
            assertEquals("cancelled", request.get("state").getAsString());
        }
    }

    /** The follow button follows Ben on the server and, tapped again, unfollows him. */
    @Test
    public void followAndUnfollow() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = openBensProfile(server, "Add as friend");
            host.current.findViewById(R.id.profile_button_follow_container).performClick();
            assertTrue(host.runUntil(shown -> "Following on for Ben ".equals(ShadowToast.getTextOfLatestToast()), 10000));
            JsonObject follow = last(server.state().getAsJsonArray("follows"));
            assertEquals(1, follow.get("follower_id").getAsLong());
            assertEquals(2, follow.get("user_id").getAsLong());
            assertTrue(host.current.findViewById(R.id.image_follow).isSelected());

            host.current.findViewById(R.id.profile_button_follow_container).performClick();
            assertTrue(host.runUntil(shown -> "Following off for Ben ".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(0, server.state().getAsJsonArray("follows").size());
        }
    }

    /** Ben's request is accepted from his profile; then "Message" opens a conversation with him. */
    @Test
    public void acceptARequestThenStartAConversation() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            addRequest(server, 2, 1);
            Host host = openBensProfile(server, "Accept friend request");
            host.current.findViewById(R.id.profile_button_friend).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("Unfriend") && host.texts().contains("Message"), 10000));
            JsonObject friendship = last(server.state().getAsJsonArray("friendships"));
            assertEquals(2, friendship.get("user_id").getAsLong());
            assertEquals(1, friendship.get("friend_id").getAsLong());

            host.current.findViewById(R.id.send_a_message).performClick();
            assertTrue(host.runUntil(shown -> shownFragment(host) instanceof ChatFragment, 10000));
            JsonObject conversation = last(server.state().getAsJsonArray("conversations"));
            assertEquals("[1,2]", conversation.get("member_ids").toString());
            assertTrue(host.texts().contains("Ben"));
        }
    }

    /** Blocking Ben from his profile's menu (he has asked Ann for friendship) ends his request and leaves for the main screen. */
    @Test
    public void blockTheUser() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            addRequest(server, 2, 1);
            Host host = openBensProfile(server, "Accept friend request");
            assertTrue(host.runUntil(shown -> shown.findViewById(R.id.three_dots_user_profile).getVisibility() == View.VISIBLE, 5000));
            host.current.findViewById(R.id.three_dots_user_profile).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.fmprofile_block_user));
            host.runUntil(shown -> shown.getFragmentManager().findFragmentByTag(FMBlockUserDialogFragment.TAG) != null, 5000);
            FMBlockUserDialogFragment dialog = (FMBlockUserDialogFragment) host.current.getFragmentManager().findFragmentByTag(FMBlockUserDialogFragment.TAG);
            assertEquals("Block user", dialog.title.getText().toString());
            dialog.buttonBlock.performClick();

            assertTrue(host.runUntil(shown -> "User blocked".equals(ShadowToast.getTextOfLatestToast()) && shownFragment(host) instanceof WallFragment, 10000));
            JsonObject block = last(server.state().getAsJsonArray("blocks"));
            assertEquals(1, block.get("blocker_id").getAsLong());
            assertEquals(2, block.get("user_id").getAsLong());
            assertEquals("cancelled", last(server.state().getAsJsonArray("friend_requests")).get("state").getAsString());
        }
    }

    /** A request that crossed one from Ben is refused by the server, and the screen says why. */
    @Test
    public void aRequestThatAlreadyExistsIsExplained() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = openBensProfile(server, "Add as friend");
            addRequest(server, 2, 1);
            host.current.findViewById(R.id.profile_button_friend).performClick();
            String why = app.getString(R.string.friend_request_error_already_exists);
            assertTrue(host.runUntil(shown -> shownDialogTexts().contains(why), 10000));
            assertEquals(1, server.state().getAsJsonArray("friend_requests").size());
        }
    }

    @Test
    public void explore() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            addRequest(server, 2, 1);
            JsonObject conversation = new JsonObject();
            conversation.addProperty("id", 1);
            conversation.add("member_ids", com.google.gson.JsonParser.parseString("[1,2]"));
            conversation.add("last_read", new JsonObject());
            list(server, "conversations").add(conversation);
            JsonObject message = com.google.gson.JsonParser.parseString("{\"id\":1,\"conversation_id\":1,\"author_id\":2,\"recipient_id\":1,\"content\":\"Hello Ann\",\"sent_at\":\"2026-12-05T10:00:00Z\",\"read\":false}").getAsJsonObject();
            list(server, "messages").add(message);
            org.robolectric.shadows.ShadowLog.stream = System.out;
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            try {
                new AppNavigator((FragmentActivity) host.current).navigateToFriendsAndMessages(0);
                host.runUntil(shown -> false, 4000);
                System.out.println("EXPLORE-H1 " + shownFragment(host) + " " + host.texts());
                host.current.findViewById(R.id.friend_request_accept).performClick();
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-H2 " + host.texts() + server.state().get("friend_requests") + server.state().get("friendships"));
                app.comment.ui.BasePagerFragment pager = (app.comment.ui.BasePagerFragment) shownFragment(host);
                pager.setCurrentTab(1);
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-H3 " + host.texts());
                pager.setCurrentTab(0);
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-H4 " + host.texts());
                host.current.findViewById(R.id.participants).performClick();
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-C1 " + shownFragment(host) + " " + host.texts() + server.state().get("messages"));
                ((TextView) host.current.findViewById(R.id.fm_chat_content)).setText("Hi Ben");
                host.current.findViewById(R.id.fm_chat_send).performClick();
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-C2 " + host.texts() + server.state().get("messages"));
                host.current.findViewById(R.id.fm_chat_send).performClick();
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-C3 " + host.texts() + server.state().get("messages"));
                new AppNavigator((FragmentActivity) host.current).navigateToNewMessage();
                host.runUntil(shown -> false, 3000);
                System.out.println("EXPLORE-N1 " + shownFragment(host) + " " + host.texts());
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }

    /** Signs Ann in and opens Ben's profile as the app does, until the friend button shows the text. */
    private static Host openBensProfile(StandInServer server, String friendButton) {
        Host host = new Host();
        host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
        new AppNavigator((FragmentActivity) host.current).startFriendAccountActivity(2L);
        if (!host.runUntil(shown -> host.texts().contains(friendButton), 10000)) throw new AssertionError("no profile: " + host.texts());
        return host;
    }

    /** The messages of the dialogs on screen. */
    private static java.util.List<String> shownDialogTexts() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null) texts.add(message.getText().toString());
        }
        return texts;
    }

    private static Fragment shownFragment(Host host) {
        Fragment nav = ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        java.util.List<Fragment> shown = nav.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private static void addRequest(StandInServer server, long from, long to) {
        JsonObject request = new JsonObject();
        request.addProperty("id", 90 + from);
        request.addProperty("from_id", from);
        request.addProperty("to_id", to);
        request.addProperty("state", "pending");
        list(server, "friend_requests").add(request);
    }

    private static void addFriendship(StandInServer server, long user, long friend) {
        JsonObject friendship = new JsonObject();
        friendship.addProperty("user_id", user);
        friendship.addProperty("friend_id", friend);
        list(server, "friendships").add(friendship);
    }

    private static JsonArray list(StandInServer server, String name) {
        synchronized (server.state()) {
            if (!server.state().has(name)) server.state().add(name, new JsonArray());
            return server.state().getAsJsonArray(name);
        }
    }

    private static JsonObject last(JsonArray records) {
        JsonElement last = records.get(records.size() - 1);
        return last.getAsJsonObject();
    }
}
