/*
 * The stand-in server's archive endpoints (see StandInServer): folders found by id or by tag, a
 * folder's sub-folders and its files (by asset type, a page at a time, with the link to the next
 * page in meta.next). State: "archive_folders" ({id, name, tag, parent_id, view_type,
 * has_nested_folders, premium_only, product_name}) and "archive_files" ({id, folder_id, name,
 * file_type, file_url, premium_only, product_name, downloadable}); and the user's owned products.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class ArchiveRoutes {

    /** Files a page when the call names no per_page. */
    private static final int PAGE_SIZE = 20;

    private ArchiveRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v1/archive_folders/tagged/{tag}", true, call -> {
            for (JsonObject folder : records(state, "archive_folders")) {
                if (folder.has("tag") && folder.get("tag").getAsString().equals(call.path.get("tag"))) {
                    return ok(wrap("folder", folderView(state, folder)));
                }
            }
            return error(404, "no folder tagged " + call.path.get("tag"));
        });

        server.route("GET", "/api/v1/archive_folders/{id}", true, call -> {
            JsonObject folder = folder(state, call.path.get("id"));
            return folder == null ? error(404, "no folder " + call.path.get("id")) : ok(wrap("folder", folderView(state, folder)));
        });

        server.route("GET", "/api/v1/archive_folders/{id}/folders", true, call -> {
            if (folder(state, call.path.get("id")) == null) return error(404, "no folder " + call.path.get("id"));
            JsonArray folders = new JsonArray();
            for (JsonObject f : records(state, "archive_folders")) {
                if (f.has("parent_id") && f.get("parent_id").getAsString().equals(call.path.get("id"))) folders.add(folderView(state, f));
            }
            JsonObject reply = wrap("folders", folders);
            reply.add("meta", meta(null, folders.size()));
            return ok(reply);
        });

        server.route("GET", "/api/v1/archive_folders/{id}/files", true, call -> {
            if (folder(state, call.path.get("id")) == null) return error(404, "no folder " + call.path.get("id"));
            String type = call.query("asset_type");
            java.util.List<JsonObject> files = new java.util.ArrayList<>();
            for (JsonObject f : records(state, "archive_files")) {
                if (!f.get("folder_id").getAsString().equals(call.path.get("id"))) continue;
                if (type != null && !type.isEmpty() && !f.get("file_type").getAsString().equalsIgnoreCase(type)) continue;
                files.add(f);
            }
            int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
            int perPage = call.query("per_page") == null ? PAGE_SIZE : Integer.parseInt(call.query("per_page"));
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(files.size(), page * perPage); i++) shown.add(fileView(files.get(i)));
            String next = page * perPage < files.size()
                    ? "/api/v1/archive_folders/" + call.path.get("id") + "/files?page=" + (page + 1) + "&per_page=" + perPage
                    + (type == null ? "" : "&asset_type=" + type)
                    : null;
            JsonObject reply = wrap("files", shown);
            reply.add("meta", meta(next, files.size()));
            return ok(reply);
        });
    }

    private static JsonObject meta(String next, int total) {
        JsonObject meta = new JsonObject();
        meta.add("next", next == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(next));
        meta.addProperty("total_count", total);
        return meta;
    }

    private static JsonObject folderView(JsonObject state, JsonObject folder) {
        JsonObject view = new JsonObject();
        view.add("id", folder.get("id"));
        view.add("name", folder.get("name"));
        view.add("file_type", JsonNull.INSTANCE);
        view.add("file", JsonNull.INSTANCE);
        view.add("meta", meta(folder));
        view.addProperty("premium_only", flag(folder, "premium_only"));
        boolean nested = false;
        for (JsonObject f : records(state, "archive_folders")) {
            if (f.has("parent_id") && f.get("parent_id").getAsLong() == folder.get("id").getAsLong()) nested = true;
        }
        view.addProperty("has_nested_folders", nested);
        view.addProperty("view_type", folder.has("view_type") ? folder.get("view_type").getAsString() : "list");
        view.add("product_name", folder.has("product_name") ? folder.get("product_name") : JsonNull.INSTANCE);
        view.addProperty("downloadable", false);
        return view;
    }

    static JsonObject fileView(JsonObject file) {
        JsonObject view = new JsonObject();
        view.add("id", file.get("id"));
        view.add("name", file.get("name"));
        view.add("file_type", file.get("file_type"));
        JsonObject content = new JsonObject();
        content.add("id", file.get("id"));
        content.addProperty("hide_published_date", false);
        content.add("file_url", file.get("file_url"));
        content.add("versions", new JsonObject());
        content.add("title", file.get("name"));
        content.addProperty("check_for_ad", false);
        view.add("file", content);
        view.add("meta", meta(file));
        view.addProperty("premium_only", flag(file, "premium_only"));
        view.addProperty("has_nested_folders", false);
        view.addProperty("view_type", "list");
        view.add("product_name", file.has("product_name") ? file.get("product_name") : JsonNull.INSTANCE);
        view.addProperty("downloadable", flag(file, "downloadable"));
        return view;
    }

    /** The descriptive data of an item: its title, and its link when it has one. */
    private static JsonObject meta(JsonObject item) {
        JsonObject meta = new JsonObject();
        meta.add("title", item.get("name"));
        meta.add("android_link_url", item.has("link_url") ? item.get("link_url") : JsonNull.INSTANCE);
        meta.addProperty("links_appear_native", false);
        meta.addProperty("links_shareable", false);
        JsonObject artwork = new JsonObject();
        artwork.add("id", item.get("id"));
        artwork.addProperty("hide_published_date", false);
        artwork.add("versions", new JsonObject());
        artwork.addProperty("check_for_ad", false);
        meta.add("artwork", artwork);
        return meta;
    }

    private static boolean flag(JsonObject record, String name) {
        return record.has(name) && record.get(name).getAsBoolean();
    }

    private static JsonObject folder(JsonObject state, String id) {
        for (JsonObject f : records(state, "archive_folders")) if (f.get("id").getAsString().equals(id)) return f;
        return null;
    }

    private static java.util.List<JsonObject> records(JsonObject state, String name) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (state.has(name)) for (JsonElement e : state.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }
}
