/*
 * Feeds links to WebviewUrlParser with a listener that records what it is handed. It then checks
 * which links are passed on as mail or phone links and which count as web pages.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the in-app browser hands mail and phone links on instead of loading them. */
@RunWith(RobolectricTestRunner.class)
public class WebviewUrlParserTest {

    /**
     * Collects every listener call as text, so one comparison checks what was handed on.
     */
    private final StringBuilder handed = new StringBuilder();
    private final WebviewUrlParser.UrlParserListener listener = new WebviewUrlParser.UrlParserListener() {
        @Override public void onMailTo(String uriString) { handed.append(uriString); }
        @Override public void onTelUri(Uri uri) { handed.append(uri.getSchemeSpecificPart()); }
    };

    @Test
    public void mailLinksKeepTheRecipientAndTakeTheBody() {
        WebviewUrlParser parser = new WebviewUrlParser();
        parser.setMailToBody("hello there");
        assertTrue(parser.isPhoneOrMail("mailto:fan@example.org?subject=Hi&cc=x@example.org", listener));
        // The subject and cc are dropped and only the set body is added, with its space encoded as
        // %20.
        assertEquals("mailto:fan@example.org?body=hello%20there", handed.toString());
    }

    @Test
    public void phoneLinksPassAndWebLinksStay() {
        WebviewUrlParser parser = new WebviewUrlParser();
        assertTrue(parser.isPhoneOrMail("tel:+441234", listener));
        assertEquals("+441234", handed.toString());
        // The scheme decides: a web link whose path contains mailto is left to load.
        assertFalse(parser.isPhoneOrMail("https://example.org/mailto", listener));
        assertTrue(parser.isHttp("http://example.org"));
        assertFalse(parser.isHttp("ftp://example.org"));
    }
}
