/*
 * Drives the app's sign-in flows end to end in a simulated Android runtime against a local server
 * that each test starts from the configured server URL, and whose JSON state each test both seeds
 * and inspects. Each test makes a Host and steps it to the sign-in screen through the welcome and
 * onboarding pages, with toSignIn or with toEmailSignIn, which first turns magic links off in the
 * server configuration. It then types into views, clicks, and polls Host.runUntil until the
 * expected activity or text is in front. Results are checked on two sides: the screen, and the
 * server's users, magic_links and password_resets arrays, plus direct account calls made with the
 * saved AuthenticationToken. Google and Facebook sign-in are driven by handing the activity a
 * built result for the intent its button started.
 */
package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookLoginScreen;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.GraphServer;
import standin.StandInServer;
import uk.co.valroro.activity.MagicLinkCodeActivity;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.PasswordresetActivity;
import uk.co.valroro.activity.startup.RegisterUserActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.domain.account.RegisterAccountActivity;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.DeviceHttps;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.PlayServicesOnDevice;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RobolectricTestRunner runs the activities, views and resources inside the JVM, so no device is
 * needed and started activities are recorded instead of launched.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * JUnit makes a new instance per test, so this is read afresh for each test; it supplies
     * string resources such as the server URL and is the context for loading the saved token.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A known user signs in with the code of a magic link and reaches the main screen. */
    @Test
    public void magicLinkSignsInAndRoutesToTheMainScreen() throws Exception {
        // try-with-resources closes the server when the test ends, including after a failed
        // assertion, so no server outlives its test.
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            // The predicate on the activity in front ends the sign-in; an email the server already
            // knows is expected to end on MainActivity.
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
        }
    }

    /** A new email's magic link makes a user on the server, whose onboarding leads to account registration. */
    @Test
    public void magicLinkOfANewUserLeadsToAccountRegistration() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            // A new email is expected to end on RegisterAccountActivity instead, and the lines
            // below check the user the server made for it.
            host.signIn(server.state(), "cy@example.org", shown -> shown instanceof RegisterAccountActivity);
            // user returns null when no user has this email, so assertNotNull is what proves the
            // server created the account.
            JsonObject cy = user(server, "cy@example.org");
            assertNotNull(cy);
            assertFalse(cy.get("onboarding_completed").getAsBoolean());
        }
    }

    /** A malformed email shows the field's error and sends nothing; a wrong code shows the server's error and keeps the code screen. */
    @Test
    public void malformedEmailAndWrongCodeShowTheirErrors() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toSignIn(server);
            // toSignIn only passes onboarding; the magic-link email screen is awaited here because
            // the untouched configuration leads to it, unlike toEmailSignIn.
            assertTrue(host.runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000));
            ((TextView) host.current.findViewById(R.id.et_input)).setText("ann@");
            host.current.findViewById(R.id.btn_next).performClick();
            // A predicate that is never true lets the app run for the whole 500 ms, giving any
            // validation or request time to finish before the checks below.
            host.runUntil(shown -> false, 500);
            assertEquals("Email address invalid", String.valueOf(((TextInputLayout) host.current.findViewById(R.id.et_email_layout)).getError()));
            // This passes whether magic_links is absent or empty, so it only proves that the
            // malformed address created no link.
            assertFalse(server.state().has("magic_links") && server.state().getAsJsonArray("magic_links").size() > 0);

            ((TextView) host.current.findViewById(R.id.et_input)).setText("ann@example.org");
            host.current.findViewById(R.id.btn_next).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof MagicLinkCodeActivity, 10000));
            ((TextView) host.current.findViewById(R.id.et_code)).setText("bad-code");
            host.current.findViewById(R.id.btn_next).performClick();
            // The message argument prints the screen's texts when the wait fails; the server's
            // refusal is recognised by "code=invalid" showing among them.
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().toString().contains("code=invalid"), 10000));
            assertTrue(host.current instanceof MagicLinkCodeActivity);
            // Exactly one link: the valid email made it, and the wrong code neither used it up nor
            // added another.
            assertEquals(1, server.state().getAsJsonArray("magic_links").size());
        }
    }

    /** The link of the magic-link mail, opened while the code screen is in front, fills in its #code, which signs the user in. */
    @Test
    public void magicLinkWithItsCodeSignsIn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toSignIn(server);
            assertTrue(host.runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000));
            ((TextView) host.current.findViewById(R.id.et_input)).setText("ben@example.org");
            host.current.findViewById(R.id.btn_next).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof MagicLinkCodeActivity, 10000));
            // The first and only entry is the link the valid email just made; its stored code is
            // what the mail link would carry.
            String code = server.state().getAsJsonArray("magic_links").get(0).getAsJsonObject().get("code").getAsString();
            // The code travels in the URL fragment after '#'; deliver hands the intent to the
            // screen in front, which is expected to copy the code into et_code, as the next line
            // checks.
            host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + app.getString(R.string.linkhost) + "/magic_link#" + code)));
            assertEquals(code, ((TextView) host.current.findViewById(R.id.et_code)).getText().toString());
            host.current.findViewById(R.id.btn_next).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof MainActivity, 20000));
            // A used code removes its link from the server's state, so the array is empty once the
            // main screen is reached.
            assertEquals(0, server.state().getAsJsonArray("magic_links").size());
        }
    }

    /** Registering with an email and password makes the account on the server, logs in and leads to account registration. */
    @Test
    public void emailRegistrationMakesTheAccountAndSignsIn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // With magic links off, the start leads to the email and password registration screen
            // instead of the magic-link one.
            Host host = toEmailSignIn(server);
            ((EditText) host.current.findViewById(R.id.reg_email)).setText("dee@example.org");
            ((EditText) host.current.findViewById(R.id.reg_password)).setText("short");
            host.current.findViewById(R.id.sign_up_p_sign_up_button).performClick();
            // The eight-character minimum is checked in the app before any request: "short" has
            // five characters, so the error is read at once without waiting.
            assertEquals(app.getString(R.string.minimum_eight_characters), String.valueOf(((EditText) host.current.findViewById(R.id.reg_password)).getError()));

            ((EditText) host.current.findViewById(R.id.reg_password)).setText("dee-secret");
            host.current.findViewById(R.id.sign_up_p_sign_up_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof RegisterAccountActivity, 20000));
            // The server keeps the password as it was sent, which confirms the registration
            // request carried the typed one.
            assertEquals("dee-secret", user(server, "dee@example.org").get("password").getAsString());
        }
    }

    /** Logging in: a wrong password shows the server's refusal; the right one reaches the main screen. */
    @Test
    public void emailLoginShowsAWrongPasswordAndSignsIn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toEmailSignIn(server);
            // After this toggle the same sign_up_p_sign_up_button submits a log-in rather than a
            // registration, as the clicks below rely on.
            host.current.findViewById(R.id.sign_up_p_log_in_button).performClick();
            // Held in locals so the runUntil lambdas below can read them; they are effectively
            // final.
            EditText email = host.current.findViewById(R.id.reg_email);
            EditText password = host.current.findViewById(R.id.reg_password);
            email.setText("ann@example.org");
            password.setText("wrong-password");
            host.current.findViewById(R.id.sign_up_p_sign_up_button).performClick();
            // The error comes from the server's answer, so it is awaited rather than read right
            // after the click.
            assertTrue(host.runUntil(shown -> email.getError() != null, 10000));
            assertEquals(app.getString(R.string.error_message_login), email.getError().toString());

            // The same screen and fields are reused; only the password changes, so the second
            // submit is a plain log-in.
            password.setText("ann-secret");
            host.current.findViewById(R.id.sign_up_p_sign_up_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof MainActivity, 20000));
        }
    }

    /** Registering with a taken email tries it as a login, and its refusal says so. */
    @Test
    public void registrationWithATakenEmailShowsItsError() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toEmailSignIn(server);
            EditText email = host.current.findViewById(R.id.reg_email);
            email.setText("ann@example.org");
            ((EditText) host.current.findViewById(R.id.reg_password)).setText("not-anns-password");
            // Without the log-in toggle this is a registration; the expected error is the
            // register-specific log-in message, as the attempt is tried as a log-in.
            host.current.findViewById(R.id.sign_up_p_sign_up_button).performClick();
            assertTrue(host.runUntil(shown -> email.getError() != null, 10000));
            assertEquals(app.getString(R.string.error_message_login_from_register), email.getError().toString());
            // The refused attempt leaves the user on the registration screen.
            assertTrue(host.current instanceof RegisterUserActivity);
        }
    }

    /** "Forgotten password" opens the reset screen; an empty email shows its error; a known one reaches the server and is confirmed. */
    @Test
    public void passwordResetReachesTheServerAndIsConfirmed() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toEmailSignIn(server);
            host.current.findViewById(R.id.sign_up_p_log_in_button).performClick();
            // password_sub_text is clicked only after the log-in toggle, which is where the
            // forgotten-password link is reached.
            host.current.findViewById(R.id.password_sub_text).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof PasswordresetActivity, 10000));
            // Clicked with the email field empty, so validation fails locally and the error can be
            // read at once.
            host.current.findViewById(R.id.btn_reset_password).performClick();
            assertEquals(app.getString(R.string.error_message_validate_email),
                    String.valueOf(((TextInputLayout) host.current.findViewById(R.id.email_layout)).getError()));

            ((EditText) host.current.findViewById(R.id.email)).setText("ben@example.org");
            host.current.findViewById(R.id.btn_reset_password).performClick();
            TextView message = host.current.findViewById(R.id.message);
            // message is looked up once because the reset screen stays in front; the wait ends
            // when the success text from the server's answer is shown.
            assertTrue(host.runUntil(shown -> app.getString(R.string.reset_successful).equals(message.getText().toString()), 10000));
            // The server records each reset request in password_resets; its first entry must carry
            // the typed email.
            assertEquals("ben@example.org", server.state().getAsJsonArray("password_resets").get(0).getAsJsonObject().get("email").getAsString());
        }
    }

    /** An anonymous account is made on the server with the typed password, and the screen says so. */
    @Test
    public void anonymousAccountIsMadeOnTheServer() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toEmailSignIn(server);
            // The user count before the click is the index at which the anonymous user is
            // expected, as a new user is added at the end.
            int users = server.state().getAsJsonArray("users").size();
            ((EditText) host.current.findViewById(R.id.reg_password)).setText("anon-secret");
            host.current.findViewById(R.id.create_anonymous_user).performClick();
            // A toast is the only sign of success; the null check covers the time before any
            // toast, and the prefix check ignores the rest of the text.
            assertTrue(host.runUntil(shown -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("Anonymous user registered: "), 10000));
            // Read at the index counted before, so any existing user is never mistaken for the new
            // one.
            JsonObject made = server.state().getAsJsonArray("users").get(users).getAsJsonObject();
            assertTrue(made.get("anonymous").getAsBoolean());
            assertEquals("anon-secret", made.get("password").getAsString());
        }
    }

    /** Log out in the settings ends the session on the server, clears the saved token and returns to the start. */
    @Test
    public void logOutEndsTheSessionAndReturnsToTheStart() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Kept so the same session can be tried again after logout, when the app no longer
            // holds it.
            AuthenticationToken token = AuthenticationToken.load(app);
            // A 200 here proves the session works before logout, so the later 401 can only come
            // from logging out.
            assertEquals(200, accountStatus(token));

            host.start(new Intent(host.current, UserSettingsActivity2.class));
            // Gives the settings activity time to attach its preference fragment before it is
            // looked up in R.id.container.
            host.runUntil(shown -> false, 500);
            PreferenceFragmentCompat settings = (PreferenceFragmentCompat)
                    ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.container);
            // performClick runs the preference's click handling as a tap would.
            settings.findPreference(app.getString(R.string.settings_key_logout)).performClick();
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
            // The token is gone locally, and the next line shows the server refuses its old
            // session too.
            assertNull(AuthenticationToken.load(app));
            assertEquals(401, accountStatus(token));
        }
    }

    /**
     * Google log-in: the button starts Google's sign-in screen; leaving it sends nothing; the account
     * it hands back (an ID token for Ann, as Google signs one) makes Ann's session on the server, and
     * the app routes on to the main screen.
     */
    @Test
    public void googleSignInMakesTheAccountsSessionAndRoutesOn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toEmailSignIn(server);
            // Kept because Google's result must go back to the activity that started Google's
            // screen, whatever host.current becomes later.
            Activity screen = host.current;
            screen.findViewById(R.id.sign_up_p_log_in_button).performClick();
            screen.findViewById(R.id.google_register).performClick();
            // getNextStartedActivity takes the intent the button started; the runtime records it
            // without opening anything.
            Intent google = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.getAction());
            // The spinner shows while the app waits for Google's answer.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar_container).getVisibility());
            // A cancelled result with no data must hide the spinner again and send nothing.
            shadowOf(screen).receiveResult(google, Activity.RESULT_CANCELED, null);
            assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_container).getVisibility());

            screen.findViewById(R.id.google_register).performClick();
            // The second click starts a new intent, which is taken fresh so the second result
            // answers it.
            google = shadowOf(screen).getNextStartedActivity();
            // googleResult builds the data intent with the account and success status that the app
            // reads the sign-in from.
            shadowOf(screen).receiveResult(google, Activity.RESULT_OK, googleResult("ann@example.org"));
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof MainActivity, 20000));
            // Asks the server which account the token stored after sign-in belongs to.
            assertEquals("ann@example.org", accountEmail(AuthenticationToken.load(app)));
        }
    }

    /**
     * Google sign-up: the account that Google's sign-in screen hands back for a new email makes the
     * account (with the legal versions accepted) and its session, and the app routes on to its registration.
     */
    @Test
    public void googleSignUpMakesTheAccountAndItsSession() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = toEmailSignIn(server);
            Activity screen = host.current;
            screen.findViewById(R.id.google_register).performClick();
            // The sign-up path skips the log-in toggle, so the Google button of the registration
            // mode is used.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, googleResult("cy@example.org"));
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof RegisterAccountActivity, 20000));
            // The new account's accepted legal versions are stored under agreed_legal, where the
            // terms version must be 1.
            assertEquals(1, user(server, "cy@example.org").getAsJsonObject("agreed_legal").get("terms_conditions_version").getAsInt());
            assertEquals("cy@example.org", accountEmail(AuthenticationToken.load(app)));
        }
    }

    /** What Google's sign-in screen hands back for an account with this email: its ID token, as Google signs one. */
    private Intent googleResult(String email) throws Exception {
        // URL-safe base64 without padding is the encoding of each dot-separated part of a JWT.
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        // Three dot-separated parts: a header naming RS256, a payload with the email and an aud of
        // the app's default_web_client_id, and the literal text "signed" in the signature's place.
        String idToken = base64.encodeToString("{\"alg\":\"RS256\"}".getBytes()) + "."
                + base64.encodeToString(("{\"email\":\"" + email + "\",\"aud\":\"" + app.getString(R.string.default_web_client_id) + "\"}").getBytes()) + ".signed";
        // The account is built from JSON carrying the ID token and email, and an expiration one
        // hour ahead in epoch seconds, for example 1,700,000,000,000 ms becomes 1,700,000,000 +
        // 3600.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"" + idToken + "\",\"email\":\"" + email + "\","
                + "\"obfuscatedIdentifier\":\"g1\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"email\"]}");
        // The account and a success status go in the extras under "googleSignInAccount" and
        // "googleSignInStatus".
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /**
     * Facebook sign-up: the button starts Facebook's login screen; leaving it says the sign-in was
     * cancelled; the token it hands back for a Facebook user without an account fails to log in,
     * makes the account (Facebook's name and email, linked) and then its session on the server, and
     * the app asks Facebook's Graph for the user (the Graph stand-in) and routes the new account on
     * to its registration with the user's Facebook avatar.
     */
    @Test
    @Config(shadows = PlayServicesOnDevice.class)
    public void facebookSignUpMakesTheAccountAndItsSessionAndRoutesOn() throws Exception {
        PlayServicesOnDevice.install(app); // the push registration that comes before the startup call
        // The Facebook domain and default SSL socket factory are process-wide; saving them lets
        // the finally block restore them so later tests are not pointed at the graph server.
        String domain = FacebookSdk.getFacebookDomain();
        SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server));
             GraphServer graph = GraphServer.start(server.state())) {
            // From here the Facebook SDK's requests go to GraphServer.DOMAIN.
            FacebookSdk.setFacebookDomain(GraphServer.DOMAIN);
            // HTTPS connections made through HttpsURLConnection now accept the graph server's
            // certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(graph.trustingSocketFactory());
            DeviceHttps.install();
            Host host = toEmailSignIn(server);
            Activity screen = host.current;
            screen.findViewById(R.id.facebook_register_button).performClick();
            Intent facebook = shadowOf(screen).getNextStartedActivity();
            // The Facebook button starts FacebookActivity, recognised by the class name of the
            // intent's component.
            assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
            shadowOf(screen).receiveResult(facebook, Activity.RESULT_CANCELED, null);
            // A cancelled result shows the cancelled message as a toast.
            assertEquals(app.getString(R.string.facebook_login_or_register_user_cancelled), ShadowToast.getTextOfLatestToast());

            screen.findViewById(R.id.facebook_register_button).performClick();
            facebook = shadowOf(screen).getNextStartedActivity();
            // FacebookLoginScreen.loggedIn builds the successful result for the started intent,
            // with the token and the Facebook user id 10001.
            shadowOf(screen).receiveResult(facebook, Activity.RESULT_OK, FacebookLoginScreen.loggedIn(facebook, "fb-token-cy", "10001"));
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof RegisterAccountActivity, 20000));
            // The display name shows only after a later fetch, so it is awaited separately once
            // the registration screen is in front.
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Cy Facebook"), 5000));
            // The avatar URL handed to the registration screen is built from the Facebook user id
            // given to loggedIn, with type=large.
            assertEquals("https://graph.facebook.com/10001/picture?type=large", host.current.getIntent().getStringExtra("avatarUrl"));
            JsonObject cy = user(server, "cy@example.org");
            // The account is linked by storing the Facebook id on the server's user.
            assertEquals("10001", cy.get("facebook_id").getAsString());
            assertEquals("Cy Facebook", cy.get("display_name").getAsString());
            assertEquals("cy@example.org", accountEmail(AuthenticationToken.load(app)));
            host.stopServer(server);
        } finally {
            // These restores run even when an assertion fails, since they sit in finally.
            HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
            FacebookSdk.setFacebookDomain(domain);
            // logOut clears the Facebook login that the successful result left in LoginManager, so
            // it cannot carry into another test.
            LoginManager.getInstance().logOut();
        }
    }

    /** The email of the account whose session the token is. */
    private String accountEmail(AuthenticationToken token) throws Exception {
        // The same account endpoint as accountStatus, authenticated by the token's secretId and
        // secret in the X-Secret-Id and X-Secret headers.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.disciple_server) + "/api/v1/account").openConnection();
        connection.setRequestProperty("X-Secret-Id", token.secretId);
        connection.setRequestProperty("X-Secret", token.secret);
        // getInputStream throws for an error status, so a token without a live session fails the
        // test here instead of yielding an email.
        try (java.io.InputStreamReader body = new java.io.InputStreamReader(connection.getInputStream(), "UTF-8")) {
            // The email is read from the user object nested in the account answer.
            return com.google.gson.JsonParser.parseReader(body).getAsJsonObject().getAsJsonObject("user").get("email").getAsString();
        } finally {
            // disconnect runs in finally, so the connection is released even when parsing fails.
            connection.disconnect();
        }
    }

    /** The status of the server's answer to an account call with the token's session. */
    private int accountStatus(AuthenticationToken token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.disciple_server) + "/api/v1/account").openConnection();
        connection.setRequestProperty("X-Secret-Id", token.secretId);
        connection.setRequestProperty("X-Secret", token.secret);
        try {
            // getResponseCode gives the status without throwing for 401, unlike getInputStream,
            // which is why this helper can report a refused session.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** From the start to the sign-in that the configuration names. */
    private static Host toSignIn(StandInServer server) {
        Host host = new Host();
        // launch starts the app from its entry, which is expected to reach the welcome screen.
        host.launch();
        assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
        // getstarted leads past the welcome image into the onboarding pages, which
        // throughOnboardingPages then steps through.
        host.current.findViewById(R.id.getstarted).performClick();
        host.throughOnboardingPages();
        return host;
    }

    /** From the start to the email and password sign-in, with a configuration that doesn't use magic links. */
    private static Host toEmailSignIn(StandInServer server) {
        // Changed before toSignIn launches the app, so the configuration the app gets already has
        // magic links off.
        server.state().getAsJsonObject("configuration").addProperty("login_using_magic_links", false);
        Host host = toSignIn(server);
        // Printing host.current on failure names the screen that was reached instead.
        assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof RegisterUserActivity, 10000));
        return host;
    }

    /**
     * Linear search of the server's users for an exact email match; users without an email field
     * are skipped, the first match wins, and null means none.
     */
    private static JsonObject user(StandInServer server, String email) {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("email") && u.get("email").getAsString().equals(email)) return u;
        }
        return null;
    }
}
