/*
 * The stand-in server's part in the app's realtime messages, which reach the app through the PubNub
 * stand-in (PubNubServer) beside it: the channel names it publishes on, and the link previews. A link
 * preview request (POST /api/v2/external_links?url=) reads the page at the url, takes its Open Graph
 * data (og:title, og:url, og:image, og:type, og:site_name, og:description; the <title> when there is
 * no og:title; a new post's link is read the same way) and publishes the card on
 * the link's channel, "<prefix>external_link_requests.<md5 of the url>", where the app listens; as
 * the real service's fetch takes its time, the card goes out once the app listens there (at most
 * 10 s after the request), so that the app, which asks right after it subscribes, hears it. This
 * machine has no web to read: the pages are those of the state's "web_pages" ({url: html}); an url
 * that is not there can't be read, and the request is refused.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class RealtimeRoutes {

    private RealtimeRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("POST", "/api/v2/external_links", true, call -> {
            String url = call.query("url");
            if (url == null || url.trim().isEmpty()) return error(422, "no url");
            JsonObject link = externalLink(state, url);
            if (link == null) return error(422, "can't read " + url);
            String channel = previewChannel(state, url);
            Thread publisher = new Thread(() -> {
                server.pubnub.awaitListening(channel, 10_000);
                server.pubnub.publish(channel, wrap("external_link", link));
            }, "link preview");
            publisher.setDaemon(true);
            publisher.start();
            return ok(wrap("external_link", link));
        });
    }

    /**
     * The card of the page at the url (of the state's "web_pages"), or null when it can't be read:
     * its canonical url and its Open Graph data (title, url, image, and type, site_name, description).
     */
    static JsonObject externalLink(JsonObject state, String url) {
        JsonObject pages = state.has("web_pages") ? state.getAsJsonObject("web_pages") : new JsonObject();
        if (!pages.has(url)) return null;
        String html = pages.get(url).getAsString();
        JsonObject og = new JsonObject();
        String title = meta(html, "og:title");
        if (title == null) title = firstGroup(html, "<title[^>]*>([^<]*)</title>");
        og.addProperty("title", title);
        String canonical = meta(html, "og:url");
        og.addProperty("url", canonical == null ? url : canonical);
        og.addProperty("image", meta(html, "og:image"));
        for (String name : new String[]{"type", "site_name", "description"}) og.addProperty(name, meta(html, "og:" + name));
        JsonObject link = new JsonObject();
        link.addProperty("canonical_url", canonical == null ? url : canonical);
        link.add("og_metadata", og);
        return link;
    }

    /** The channel where the app hears of new messages for this user: the startup's updates_channel after the prefix. */
    static String updatesChannel(JsonObject state, long userId) {
        return prefix(state) + "updates_" + userId;
    }

    /** Tells the user's app, on its updates channel, of a new message: its id. */
    static void announceMessage(StandInServer server, long userId, long messageId) {
        server.pubnub.publish(updatesChannel(server.state, userId), new JsonPrimitive(String.valueOf(messageId)));
    }

    private static String previewChannel(JsonObject state, String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return prefix(state) + "external_link_requests." + String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The configuration's PubNub prefix of the channel names. */
    private static String prefix(JsonObject state) {
        JsonElement prefix = state.getAsJsonObject("configuration").getAsJsonObject("pubnub").get("prefix");
        return prefix == null || prefix.isJsonNull() ? "" : prefix.getAsString();
    }

    /** The content of the page's <meta property="name" content="..."> (either order), or null. */
    private static String meta(String html, String name) {
        String quoted = Pattern.quote(name);
        String found = firstGroup(html, "<meta[^>]*property=\"" + quoted + "\"[^>]*content=\"([^\"]*)\"");
        return found != null ? found : firstGroup(html, "<meta[^>]*content=\"([^\"]*)\"[^>]*property=\"" + quoted + "\"");
    }

    private static String firstGroup(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }
}
