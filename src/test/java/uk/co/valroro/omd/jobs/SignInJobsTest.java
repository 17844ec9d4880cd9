package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.valroro.activity.MagicLinkCodeActivity;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** From the start to the welcome screen, and on with its button to the sign-in screen. */
    private Activity toSignIn(Class<? extends Activity> screen) {
        host.launch();
        assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
        host.current.findViewById(R.id.getstarted).performClick();
        assertTrue(host.current + " " + host.texts(), host.runUntil(screen::isInstance, 10000));
        return host.current;
    }

    private String magicCodeFor(String email) {
        for (JsonElement e : Host.state(server).getAsJsonArray("magic_links")) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("email").getAsString().equals(email)) return link.get("code").getAsString();
        }
        return null;
    }

    @Test
    public void magicLinkSignsInWithTheEmailedCodeAndRoutesToMain() {
        Activity emailScreen = toSignIn(MagicLinkEmailActivity.class);
        EditText email = emailScreen.findViewById(R.id.et_input);
        email.setText("ann");
        TextInputLayout layout = emailScreen.findViewById(R.id.et_email_layout);
        assertEquals("Email address invalid", String.valueOf(layout.getError()));
        assertFalse(emailScreen.findViewById(R.id.btn_next).isEnabled());

        email.setText("ann@example.org");
        emailScreen.findViewById(R.id.btn_next).performClick();
        assertTrue(host.runUntil(shown -> shown instanceof MagicLinkCodeActivity, 10000));
        String code = magicCodeFor("ann@example.org");
        assertNotNull(code);

        Activity codeScreen = host.current;
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        codeScreen.findViewById(R.id.btn_next).performClick();
        assertFalse(host.runUntil(shown -> shown != codeScreen, 3000));
        assertTrue(host.texts().toString(), host.texts().toString().contains("code"));
        assertEquals(null, AuthenticationToken.load(app));

        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(code);
        codeScreen.findViewById(R.id.btn_next).performClick();
        assertTrue(host.runUntil(shown -> shown.getClass().getSimpleName().equals("MainActivity"), 20000));
        assertNotNull(AuthenticationToken.load(app));
        assertEquals(null, magicCodeFor("ann@example.org"));
    }
}
