/*
 * The stand-in server's article endpoint (see StandInServer): an article's asset, the file that the
 * article screen likes and comments on, with its counts. Articles are kept in the state's "articles"
 * list ({id, title, asset_id, public_url}); the asset's likes are the article's liker_ids, liked
 * through the like route of PostingRoutes as "files".
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.PostingRoutes.find;
import static standin.PostingRoutes.likers;
import static standin.PostingRoutes.list;
import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class ArticleRoutes {

    private ArticleRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v2/articles/{id}/asset", true, call -> {
            JsonObject article = find(list(state, "articles"), call.path.get("id"));
            if (article == null) return error(404, "no article " + call.path.get("id"));
            int comments = 0;
            for (JsonObject comment : list(state, "comments")) {
                if ("Article".equals(text(comment, "commentable_type"))
                        && comment.get("commentable_id").getAsLong() == article.get("id").getAsLong()) comments++;
            }
            JsonObject file = new JsonObject();
            file.add("public_url", article.get("public_url"));
            JsonObject asset = new JsonObject();
            asset.add("id", article.get("asset_id"));
            asset.add("file", file);
            asset.addProperty("comments_count", comments);
            asset.addProperty("likes_count", likers(article).size());
            return ok(wrap("asset", asset));
        });
    }

    /** The article whose asset has this id, or null. */
    static JsonObject asset(JsonObject state, String assetId) {
        for (JsonObject article : list(state, "articles")) {
            JsonElement id = article.get("asset_id");
            if (id != null && id.getAsString().equals(assetId)) return article;
        }
        return null;
    }
}
