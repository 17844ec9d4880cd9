package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.resource.ids.ViewIds;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        // the port is the app's one; another build on this machine may hold it for a while
        for (int tries = 0; server == null; tries++) {
            try {
                server = StandInServer.start(app.getString(R.string.disciple_server));
            } catch (java.net.BindException e) {
                if (tries > 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.close();
    }

    /**
     * A signed-in start: the session's token saved as the app saves it, the account loaded as the sign-in
     * screens load it after the startup call, then the launcher routes to the main screen.
     */
    private Activity signInAndStart(String email) {
        JsonObject t = server.createSession(email);
        new AuthenticationToken(t.get("secret_id").getAsString(), t.get("secret").getAsString(),
                t.get("refresh_token").getAsString()).save(app);
        StartupActivity splash = (StartupActivity) host.launch();
        splash.accountProvider.getCurrentAccount().blockingFirst();
        assertTrue(host.runUntil(shown -> shown instanceof MainActivity, 20000));
        return host.current;
    }

    /** The account as the server now holds it, read with a session of its own. */
    private JsonObject serverAccount(String email) throws Exception {
        JsonObject t = server.createSession(email);
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.disciple_server) + "/api/v1/account").openConnection();
        c.setRequestProperty("X-Secret-Id", t.get("secret_id").getAsString());
        c.setRequestProperty("X-Secret", t.get("secret").getAsString());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("user");
        }
    }

    @Test
    public void changeDisplayNameFromTheSettingsScreen() throws Exception {
        Activity main = signInAndStart("ann@example.org");
        main.findViewById(R.id.settings_button).performClick();
        assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof UserSettingsActivity2 && host.texts().contains("Ann"), 10000));

        host.clickText(app.getString(R.string.settings_display_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View field = dialog.findViewById(ViewIds.update_username_container);
        EditText name = field.findViewById(ViewIds.text_input_edittext);
        TextInputLayout layout = field.findViewById(ViewIds.text_input_layout);

        // the mistake: an empty name shows its error
        name.setText("");
        host.runUntil(shown -> layout.getError() != null, 2000);
        assertEquals(app.getString(R.string.error_message_empty_username), String.valueOf(layout.getError()));

        name.setText("Annie");
        dialog.findViewById(ViewIds.dialog_change_name_update_button).performClick();
        assertTrue(host.texts().toString(), host.runUntil(shown -> !dialog.isShowing() && host.texts().contains("Annie"), 10000));
        assertEquals("Annie", serverAccount("ann@example.org").get("display_name").getAsString());
    }
}
