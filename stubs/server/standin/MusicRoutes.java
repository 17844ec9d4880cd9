/*
 * The stand-in server's music endpoints (see StandInServer): the albums of one kind (album_type), one
 * album, an album's tracks, and the track plays that the app reports. Albums and tracks have the shape
 * of archive items (name, file, meta). State: "music_albums" ({id, name, album_type, artists,
 * release_date, copyright, premium_only, product_name, links_appear_native, spotify_url,
 * apple_music_url, link_url}), "music_tracks" ({id, album_id, name, duration, file_url}) and
 * "track_plays" ({user_id, track_id, recorded_at}), where the reported plays are kept.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class MusicRoutes {

    private MusicRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v1/music_albums", true, call -> {
            String type = call.query("album_type");
            if (type == null || type.isEmpty()) return error(422, "album_type is required");
            JsonArray albums = new JsonArray();
            for (JsonObject album : records(state, "music_albums")) {
                if (album.get("album_type").getAsString().equals(type)) albums.add(albumView(album));
            }
            JsonObject reply = wrap("albums", albums);
            reply.add("meta", PostingRoutes.meta(albums.size()));
            return ok(reply);
        });

        // The app's path template ends in a space, which arrives encoded after the id.
        server.route("GET", "/api/v1/music_albums/{id}", true, call -> {
            JsonObject album = album(state, call.path.get("id").trim());
            return album == null ? error(404, "no album " + call.path.get("id")) : ok(wrap("music_album", albumView(album)));
        });

        server.route("GET", "/api/v1/music_albums/{id}/tracks", true, call -> {
            JsonObject album = album(state, call.path.get("id").trim());
            if (album == null) return error(404, "no album " + call.path.get("id"));
            JsonArray tracks = new JsonArray();
            for (JsonObject track : records(state, "music_tracks")) {
                if (track.get("album_id").getAsLong() == album.get("id").getAsLong()) tracks.add(trackView(track));
            }
            return ok(wrap("tracks", tracks));
        });

        server.route("POST", "/api/v1/tracking/record_track_plays", true, call -> {
            if (call.body == null || !call.body.isJsonObject() || !call.body.getAsJsonObject().has("events")) {
                return error(422, "events are required");
            }
            List<JsonObject> plays = new ArrayList<>();
            for (JsonElement e : call.body.getAsJsonObject().getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                if (!event.has("track_id") || track(state, event.get("track_id").getAsString()) == null) {
                    return error(422, "no track " + event.get("track_id"));
                }
                JsonObject play = new JsonObject();
                play.add("user_id", call.user.get("id"));
                play.add("track_id", event.get("track_id"));
                play.add("recorded_at", event.has("recorded_at") ? event.get("recorded_at") : JsonNull.INSTANCE);
                plays.add(play);
            }
            if (!state.has("track_plays")) state.add("track_plays", new JsonArray());
            for (JsonObject play : plays) state.getAsJsonArray("track_plays").add(play);
            JsonObject reply = new JsonObject();
            reply.addProperty("recorded", plays.size());
            return ok(reply);
        });
    }

    private static JsonObject albumView(JsonObject album) {
        JsonObject view = new JsonObject();
        view.add("id", album.get("id"));
        view.add("name", album.get("name"));
        view.addProperty("file_type", "Album");
        view.add("file", image(album, null, null));
        JsonObject meta = meta(album);
        meta.add("artists_names", album.has("artists") ? album.get("artists") : new JsonArray());
        meta.add("release_date", value(album, "release_date"));
        meta.add("copyright", value(album, "copyright"));
        meta.addProperty("links_appear_native", album.has("links_appear_native") && album.get("links_appear_native").getAsBoolean());
        meta.add("android_spotify_url", value(album, "spotify_url"));
        meta.add("android_apple_music_url", value(album, "apple_music_url"));
        meta.add("android_link_url", value(album, "link_url"));
        view.add("meta", meta);
        view.addProperty("premium_only", album.has("premium_only") && album.get("premium_only").getAsBoolean());
        view.add("product_name", value(album, "product_name"));
        return view;
    }

    private static JsonObject trackView(JsonObject track) {
        JsonObject view = new JsonObject();
        view.add("id", track.get("id"));
        view.add("name", track.get("name"));
        view.addProperty("file_type", "Audio");
        view.add("file", image(track, track.get("file_url"), track.get("duration")));
        JsonObject meta = meta(track);
        meta.add("duration", track.get("duration"));
        meta.addProperty("links_appear_native", true);
        view.add("meta", meta);
        view.addProperty("premium_only", false);
        view.add("product_name", JsonNull.INSTANCE);
        return view;
    }

    /** The meta every item carries: its title and its (empty) artwork. */
    private static JsonObject meta(JsonObject item) {
        JsonObject meta = new JsonObject();
        meta.add("title", item.get("name"));
        meta.add("artwork", image(item, null, null));
        meta.addProperty("links_appear_native", false);
        meta.addProperty("links_shareable", false);
        return meta;
    }

    private static JsonObject image(JsonObject item, JsonElement fileUrl, JsonElement duration) {
        JsonObject image = new JsonObject();
        image.add("id", item.get("id"));
        image.addProperty("hide_published_date", false);
        image.add("versions", new JsonObject());
        image.add("file_url", fileUrl == null ? JsonNull.INSTANCE : fileUrl);
        image.add("duration", duration == null ? JsonNull.INSTANCE : duration);
        image.addProperty("check_for_ad", false);
        return image;
    }

    private static JsonElement value(JsonObject record, String name) {
        return record.has(name) ? record.get(name) : JsonNull.INSTANCE;
    }

    private static JsonObject album(JsonObject state, String id) {
        for (JsonObject album : records(state, "music_albums")) if (album.get("id").getAsString().equals(id)) return album;
        return null;
    }

    private static JsonObject track(JsonObject state, String id) {
        for (JsonObject track : records(state, "music_tracks")) if (track.get("id").getAsString().equals(id)) return track;
        return null;
    }

    private static List<JsonObject> records(JsonObject state, String name) {
        List<JsonObject> list = new ArrayList<>();
        if (state.has(name)) for (JsonElement e : state.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }
}
