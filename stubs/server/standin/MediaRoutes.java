/*
 * The stand-in server's video endpoints (see StandInServer): the address a video plays from, the
 * advert to play before it, and the video files themselves. A post's videos are kept in its
 * "videos" list ({id, versions, playlist_url, check_for_ad, thumbnail_url} as the app reads them,
 * plus "url", where the server keeps the file, and an optional "ad": {id, url}).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;

import static standin.PostingRoutes.list;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class MediaRoutes {

    private MediaRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // The address of a video's file, as a JSON string.
        server.route("GET", "/api/v1/videos/{id}", true, call -> {
            JsonObject video = video(state, call.path.get("id"));
            if (video == null || text(video, "url") == null) return error(404, "no video " + call.path.get("id"));
            return ok(new JsonPrimitive(text(video, "url")));
        });

        // The advert to play before a video: {"video_ad": {id, presigned_playlist_url}}, or null.
        server.route("GET", "/api/v1/videos/{id}/ad", true, call -> {
            JsonObject video = video(state, call.path.get("id"));
            if (video == null) return error(404, "no video " + call.path.get("id"));
            JsonElement ad = JsonNull.INSTANCE;
            if (video.has("ad") && video.get("ad").isJsonObject()) {
                JsonObject view = new JsonObject();
                view.add("id", video.getAsJsonObject("ad").get("id"));
                view.add("presigned_playlist_url", video.getAsJsonObject("ad").get("url"));
                ad = view;
            }
            JsonObject body = new JsonObject();
            body.add("video_ad", ad);
            return ok(body);
        });

        // A video or advert file the server keeps: found when a video or its ad has this address,
        // or the server's other media files list it.
        for (String method : new String[]{"HEAD", "GET"}) {
            server.route(method, "/media/videos/{file}", false, call -> {
                String path = "/media/videos/" + call.path.get("file");
                if (state.has("media_files") && state.getAsJsonArray("media_files").contains(new JsonPrimitive(path))) return ok(null);
                for (JsonObject post : list(state, "posts")) {
                    if (!post.has("videos")) continue;
                    for (JsonElement v : post.getAsJsonArray("videos")) {
                        JsonObject video = v.getAsJsonObject();
                        JsonObject ad = video.has("ad") && video.get("ad").isJsonObject() ? video.getAsJsonObject("ad") : null;
                        if (path.equals(pathOf(text(video, "url"))) || (ad != null && path.equals(pathOf(text(ad, "url"))))) {
                            return ok(null);
                        }
                    }
                }
                return error(404, "no file " + path);
            });
        }
    }

    private static String pathOf(String url) {
        return url == null ? null : URI.create(url).getPath();
    }

    /** The video of a post with this id, or null. */
    static JsonObject video(JsonObject state, String id) {
        for (JsonObject post : list(state, "posts")) {
            if (!post.has("videos")) continue;
            for (JsonElement v : post.getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v.getAsJsonObject();
            }
        }
        return null;
    }
}
