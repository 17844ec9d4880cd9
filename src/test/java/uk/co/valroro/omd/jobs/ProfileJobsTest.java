/*
 * Robolectric tests that drive the app's profile screens against a StandInServer and then check
 * the server's JSON state. Each test edits that state before signing in through Host. It waits for
 * screens and texts with Host.runUntil, acts on real views, and reads the same state objects back,
 * so the assertions rely on the server updating those objects in place. Permission prompts and
 * gallery picks are played through Robolectric shadows: the test answers
 * onRequestPermissionsResult itself and feeds the pick result back. Between those steps, started
 * drains the activity's queue of started intents.
 */
package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.account.EditAccountActivity;
import uk.co.valroro.domain.account.RegisterAccountActivity;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Robolectric's application, used to read string resources such as the server addresses and,
     * through its shadow, to grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new user's first sign-in opens the profile to complete: the custom field that onboarding asks
     * for (made required here) must be filled (left empty it shows its error and Save stays off); the
     * name, the field's value and the ticked mailing list are sent, and the app goes on to the main
     * screen (no subscriptions).
     */
    @Test
    public void completeTheProfileAfterTheFirstSignIn() throws Exception {
        // try-with-resources closes the server when the test ends, whether it passes or fails.
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Marked mandatory in the server state before sign-in, so the first custom field is
            // already required when the profile screen gets it.
            server.state().getAsJsonArray("custom_user_fields").get(0).getAsJsonObject().addProperty("mandatory", true);
            Host host = new Host();
            // The predicate tells signIn which screen must come up; a user who hasn't finished
            // onboarding lands on RegisterAccountActivity, and the end of this test checks
            // onboarding_completed turns true.
            host.signIn(server.state(), "cara@example.org", shown -> shown instanceof RegisterAccountActivity);
            ViewGroup fields = host.current.findViewById(R.id.profile_edit_container);
            // The container fills only after the fields arrive, so the test waits for exactly one
            // child before reading the field from it.
            assertTrue("custom fields shown", host.runUntil(shown -> fields.getChildCount() == 1, 10000));
            TextView name = host.current.findViewById(R.id.update_username_container).findViewById(R.id.text_input_edittext);
            TextView town = fields.getChildAt(0).findViewById(R.id.text_input_edittext);
            TextView save = host.current.findViewById(R.id.update_profile_p_done_button);
            // Waiting for the mailing list's name makes sure the list is on screen before Save,
            // since its subscription is asserted at the end.
            assertTrue(host.runUntil(shown -> host.texts().contains("Band news"), 10000));

            name.setText("Cara");
            // Typing and then clearing gives the field a real edit, so its validation runs, and it
            // is left empty.
            town.setText("x");
            town.setText("");
            // String.valueOf turns a null error into "null", so a missing error fails this
            // equality instead of throwing.
            assertEquals("*Required", String.valueOf(((TextInputLayout) fields.getChildAt(0).findViewById(R.id.text_input_layout)).getError()));
            // With the name filled, the empty required field alone keeps Save disabled.
            assertFalse(save.isEnabled());

            town.setText("Leeds");
            // Filling the field is enough to enable Save again.
            assertTrue(save.isEnabled());
            save.performClick();
            // The failure message lists the screen's texts, so a failed wait shows where the app
            // stopped.
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof MainActivity, 20000));

            // Host.user finds the user in the server state by email; these fields hold what the
            // app sent on Save.
            JsonObject cara = Host.user(server.state(), "cara@example.org");
            assertEquals("Cara", cara.get("display_name").getAsString());
            assertTrue(cara.get("onboarding_completed").getAsBoolean());
            JsonObject value = cara.getAsJsonArray("custom_user_values").get(0).getAsJsonObject();
            // 1 is the id these tests give the first custom field, the same id
            // ownProfileShowsTheAccountAndEditChangesIt seeds a value for.
            assertEquals(1, value.get("field_id").getAsInt());
            assertEquals("Leeds", value.get("value").getAsString());
            JsonObject news = server.state().getAsJsonArray("mailing_lists").get(0).getAsJsonObject();
            // The subscription can reach the server after MainActivity shows, so the test waits
            // for member_ids instead of reading it at once.
            assertTrue(host.runUntil(shown -> news.has("member_ids"), 5000));
            // JsonElement equality compares values, so the user's id and the first member id match
            // as long as they hold the same number.
            assertEquals(cara.get("id"), news.getAsJsonArray("member_ids").get(0));
        }
    }

    /**
     * In the settings, the name dialog sends a new name: a name another user has is refused with the
     * server's reason shown and the name kept; a free one is taken and shown on the settings row.
     */
    @Test
    public void changeTheDisplayNameInItsDialog() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // The settings screen is started on top of MainActivity by explicit intent; its rows
            // fill once the account loads, hence the wait for the current name.
            host.start(new Intent(host.current, UserSettingsActivity2.class));
            assertTrue(host.runUntil(shown -> host.texts().contains("Ann"), 10000));
            host.tapText("Name");
            // Kept in a local so that the name field and Update button used below stay this
            // dialog's, even after another dialog is shown.
            Dialog dialog = host.dialog();
            TextView name = dialog.findViewById(R.id.update_username_container).findViewById(R.id.text_input_edittext);
            name.setText("Ben");
            dialog.findViewById(R.id.dialog_change_name_update_button).performClick();
            // The server's refusal reason is read from the dialog texts; the field still holds the
            // name of the other user.
            assertTrue(host.dialogTexts().toString(), host.runUntil(shown -> host.dialogTexts().contains("Name taken"), 10000));
            // The first user in the state is the signed-in user, whose name must stay unchanged
            // after the refusal.
            JsonObject ann = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
            assertEquals("Ann", ann.get("display_name").getAsString());
            // Dismisses the dialog that Host.dialog returns now; the views taken from the name
            // dialog are still used after this.
            host.dialog().dismiss();

            // The second attempt goes through the same field and button taken from the first
            // dialog.
            name.setText("Annie");
            dialog.findViewById(R.id.dialog_change_name_update_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Annie"), 10000));
            // Reads the same JsonObject as before, so this only passes if the server updates its
            // user objects in place.
            assertEquals("Annie", ann.get("display_name").getAsString());
        }
    }

    /**
     * In the settings, the email dialog refuses what isn't an email (its error shows, Update hides)
     * and sends a new one, which the server keeps and the settings row shows.
     */
    @Test
    public void changeTheEmailInItsDialog() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.start(new Intent(host.current, UserSettingsActivity2.class));
            assertTrue(host.runUntil(shown -> host.texts().contains("ann@example.org"), 10000));
            host.tapText("Email");
            Dialog dialog = host.dialog();
            TextView email = dialog.findViewById(R.id.update_username_container).findViewById(R.id.text_input_edittext);
            // The email dialog uses the same view ids as the name dialog for its field and its
            // Update button.
            TextView update = dialog.findViewById(R.id.dialog_change_name_update_button);
            email.setText("ann-at-home");
            // Validation runs as the text changes, so the error shows without pressing anything.
            assertTrue(host.dialogTexts().contains(app.getString(R.string.error_message_validate_email)));
            // isShown is false when the button or any of its parents is not visible, so an invalid
            // address leaves no way to send it.
            assertFalse(update.isShown());

            email.setText("ann@home.example.org");
            update.performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("ann@home.example.org"), 10000));
            JsonObject ann = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
            assertEquals("ann@home.example.org", ann.get("email").getAsString());
        }
    }

    /**
     * The profile tab shows the account, its custom field's value and the user's recent post; Edit
     * opens the field with its value, and Save changes it on the server. The field emptied (made
     * required here) shows its error and leaves Save off.
     */
    @Test
    public void ownProfileShowsTheAccountAndEditChangesIt() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Made mandatory first so that emptying the field on the edit screen shows the
            // required error.
            server.state().getAsJsonArray("custom_user_fields").get(0).getAsJsonObject().addProperty("mandatory", true);
            JsonObject ann = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
            // Seeds the value "Bath" for field 1 on the user before sign-in, so both the profile
            // tab and the edit screen have a value to show.
            JsonObject town = new JsonObject();
            town.addProperty("field_id", 1);
            town.addProperty("value", "Bath");
            JsonArray values = new JsonArray();
            values.add(town);
            ann.add("custom_user_values", values);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            BottomNavigationView tabs = host.current.findViewById(R.id.bottom_nav_view);
            // Menu item 1 is the second tab; clicking the view found by its item id is the same as
            // a tap on that tab.
            tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
            // Waits until both the user's post and the seeded field value are on screen.
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Hello from Ann") && host.texts().contains("Bath"), 15000));
            assertTrue(host.texts().contains("Ann"));

            host.current.findViewById(R.id.profile_button_edit).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof EditAccountActivity, 10000));
            // The first child of the container is the custom field; its edit text must open filled
            // with the stored value.
            TextView field = ((ViewGroup) host.current.findViewById(R.id.profile_edit_container)).getChildAt(0).findViewById(R.id.text_input_edittext);
            TextView save = host.current.findViewById(R.id.profile_save_button);
            assertEquals("Bath", field.getText().toString());
            field.setText("");
            // The same "*Required" error text as in completeTheProfileAfterTheFirstSignIn, here
            // searched among all the screen's texts.
            assertTrue(host.texts().contains("*Required"));
            assertFalse(save.isEnabled());
            field.setText("Wells");
            save.performClick();
            // Save finishes the edit screen, so its finishing marks the request as done;
            // host.current is still the edit activity at this point.
            assertTrue(host.runUntil(shown -> shown.isFinishing(), 10000));
            // Reads the values array seeded above, which the server has changed inside the same
            // object.
            assertEquals("Wells", ann.getAsJsonArray("custom_user_values").get(0).getAsJsonObject().get("value").getAsString());
        }
    }

    /**
     * With email confirmation on and Ann's email unconfirmed, opening a post's image asks her to confirm
     * it first; the dialog's resend link has the server send the confirmation mail again, and says so.
     */
    @Test
    public void resendTheEmailConfirmation() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Confirmation switched on in the configuration, together with the user's unconfirmed
            // but required email set next, is the case in which the image tap asks for
            // confirmation.
            server.state().getAsJsonObject("configuration").addProperty("email_confirmation_enabled", true);
            JsonObject ann = server.state().getAsJsonArray("users").get(0).getAsJsonObject();
            ann.addProperty("email_confirmed", false);
            ann.addProperty("email_confirmation_required", true);
            // Adds a post by author 1 on the general wall with one image, so the profile tab has a
            // photo to tap.
            server.state().getAsJsonArray("posts").add(JsonParser.parseString("{\"id\": 104, \"wall_key\": \"general\", "
                    + "\"author_id\": 1, \"text\": \"A photo\", \"created_at\": \"2026-12-04T10:00:00Z\", "
                    + "\"images\": [{\"id\": 2, \"versions\": {\"original\": {\"base_url\": \"http://localhost:48123/images/2\", "
                    + "\"extension\": \"jpg\", \"mime_type\": \"image/jpeg\", \"width\": 100, \"height\": 100}}}]}"));
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            BottomNavigationView tabs = host.current.findViewById(R.id.bottom_nav_view);
            tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("A photo"), 15000));

            // Tapping the image is the action that leads to the confirmation dialog.
            host.current.findViewById(R.id.single_image_container).performClick();
            // The wait covers the dialog being created, being shown and having its resend link,
            // since none of these is there at once.
            assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().isShowing()
                    && host.dialog().findViewById(R.id.email_resend_link) != null, 10000));
            host.dialog().findViewById(R.id.email_resend_link).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("We have sent the email again."), 10000));
            // The server records each resend; the first record carries the address the mail went
            // to.
            JsonObject sent = server.state().getAsJsonArray("email_confirmations").get(0).getAsJsonObject();
            assertEquals("ann@example.org", sent.get("email").getAsString());
        }
    }

    /**
     * On the profile to complete after the first sign-in, a tap on the avatar asks for the storage
     * permission (refused, nothing opens) and then opens the gallery; the picture chosen there shows as
     * the avatar, and Save sends it with the server's upload credentials to S3 (the server's stand-in)
     * and makes it the user's avatar on the server.
     */
    @Test
    public void uploadTheAvatarPickedInTheGallery() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "cara@example.org", shown -> shown instanceof RegisterAccountActivity);
            Activity register = host.current;
            ImageView avatar = register.findViewById(R.id.avatar_image);
            avatar.performClick();
            // Robolectric records the request instead of showing a system prompt, so the test
            // answers it by calling onRequestPermissionsResult with the same request code.
            ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
            register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            // A refusal must start no gallery. started also drains every intent started so far, so
            // the next look sees only new ones.
            assertNull(started(register, Intent.ACTION_PICK));

            avatar.performClick();
            asked = shadowOf(register).getLastRequestedPermission();
            // Granting on the application shadow makes later permission checks pass, not just this
            // one result.
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent pick = started(register, Intent.ACTION_PICK);
            assertTrue("the gallery opens", pick != null);
            // An 80 by 60 red picture written by Host.picture; the gallery result carries back its
            // file URI.
            File picture = Host.picture("me.jpg", 80, 60, Color.RED);
            // receiveResult matches the pick intent and calls the activity's result callback with
            // RESULT_OK and this data.
            shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // the picture, scaled to 1024 high, cut round
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            // The view shows a square of 1024 by 1024, while the stored upload checked below keeps
            // the picture's proportions.
            assertEquals(1024, shown.getWidth());
            assertEquals(1024, shown.getHeight());

            ((TextView) register.findViewById(R.id.update_username_container).findViewById(R.id.text_input_edittext)).setText("Cara");
            register.findViewById(R.id.update_profile_p_done_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(s -> s instanceof MainActivity, 20000));
            JsonObject cara = Host.user(server.state(), "cara@example.org");
            String url = cara.getAsJsonObject("avatar").getAsJsonObject("versions").getAsJsonObject("original").get("base_url").getAsString();
            // The expected prefix joins the S3 address from resources with the uploads path.
            assertTrue(url, url.startsWith(app.getString(R.string.s3_server) + "/standin-uploads/uploads/"));
            Bitmap stored = Host.uploaded(server.state(), url);
            // Scaling 80 by 60 to 1024 high gives 80 × 1024 / 60 ≈ 1365.3 wide, kept as 1365.
            assertEquals(1365, stored.getWidth());
            assertEquals(1024, stored.getHeight());
            // The pixel near the centre has high red and low green, so the upload holds the picked
            // red picture and not a blank one.
            assertTrue(Color.red(stored.getPixel(680, 500)) > 200 && Color.green(stored.getPixel(680, 500)) < 60);
        }
    }

    /**
     * On the profile tab of a new user (Eve: the app keeps a new avatar for its user while it runs), a tap
     * on the avatar asks for the storage permission and opens the gallery; the picture chosen there shows
     * in the header, goes up to S3 (the server's stand-in) and becomes her avatar on the server.
     */
    @Test
    public void changeTheAvatarFromTheProfileTab() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "eve@example.org", shown -> shown instanceof RegisterAccountActivity);
            ((TextView) host.current.findViewById(R.id.update_username_container).findViewById(R.id.text_input_edittext)).setText("Eve");
            host.current.findViewById(R.id.update_profile_p_done_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof MainActivity, 20000));
            // she taps the profile tab once the home tab shows her groups
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("General"), 15000));
            BottomNavigationView tabs = host.current.findViewById(R.id.bottom_nav_view);
            tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
            // Kept in a local so that, if it fails, the message shows the current screen and its
            // texts.
            boolean profileShown = host.runUntil(shown -> host.texts().contains("Edit profile"), 15000);
            assertTrue(host.current + " " + host.texts(), profileShown);
            Activity main = host.current;
            // imageContainer on the profile header takes the tap that starts the avatar change.
            main.findViewById(R.id.imageContainer).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // Granted straight away here; uploadTheAvatarPickedInTheGallery covers the refusal.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent pick = started(main, Intent.ACTION_PICK);
            assertTrue("the gallery opens", pick != null);
            // A 60 by 80 blue picture, taller than it is wide.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.picture("new.jpg", 60, 80, Color.BLUE))));

            JsonObject eve = Host.user(server.state(), "eve@example.org");
            // Nothing is pressed after the pick, so the upload starts from the pick itself; the
            // test waits for the avatar to appear on the server.
            assertTrue(host.runUntil(s -> eve.has("avatar"), 20000));
            String url = eve.getAsJsonObject("avatar").getAsJsonObject("versions").getAsJsonObject("original").get("base_url").getAsString();
            assertTrue(url, url.startsWith(app.getString(R.string.s3_server) + "/standin-uploads/uploads/"));
            Bitmap stored = Host.uploaded(server.state(), url);
            // The centre pixel of the stored image must be blue, the colour that was picked.
            assertTrue(Color.blue(stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2)) > 200);
            // the header shows the picture, scaled to 1024 high, cut round
            ImageView header = main.findViewById(R.id.profileImage);
            // Scaling 60 by 80 to 1024 high gives 60 × 1024 / 80 = 768 wide, the width the
            // header's bitmap is waited for.
            assertTrue(String.valueOf(header.getDrawable()), host.runUntil(s -> header.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 768, 10000));
        }
    }

    /** The intent with this action among those the app started since the last look (null when none). */
    private static Intent started(Activity activity, String action) {
        Intent found = null;
        // Each call empties the queue, so intents started before it are gone afterwards; when
        // several match, the last one is returned.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) found = next.intent;
        }
        return found;
    }
}
