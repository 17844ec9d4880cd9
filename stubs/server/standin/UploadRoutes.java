/*
 * The stand-in server's uploads (see StandInServer): a small stand-in of S3, which the app's AWS SDK
 * reaches at R.string.s3_server (this server's "/s3", path-style: /s3/{bucket}/{key}), and what the
 * server makes of an uploaded file: the user's avatar, a post's or a comment's images and videos. The objects
 * are kept in the state's "s3_objects" ({bucket, key, content_type, size, etag, url, data: base64}).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import static standin.PostingRoutes.array;
import static standin.PostingRoutes.list;
import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class UploadRoutes {

    /** The host of an S3 address after its bucket. */
    private static final String S3_HOST = ".s3.amazonaws.com";

    private UploadRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // S3's PutObject: keeps the object's bytes under its bucket and key (a later put replaces
        // them) and answers with its ETag, the MD5 of the bytes, which the SDK checks.
        server.route("PUT", "/s3/{bucket}/{key*}", false, call -> {
            // Any bucket name is accepted and its object is made on the first put, whereas S3
            // answers NoSuchBucket for a bucket that does not exist; neither the request's
            // signature nor a Content-MD5 header is checked here, though S3 rejects a request
            // whose signature or digest does not match.
            byte[] data = call.bytes;
            if (isAwsChunked(call)) data = unchunk(data);
            String bucket = call.path.get("bucket");
            String key = call.path.get("key");
            JsonObject object = object(state, bucket, key);
            if (object == null) {
                object = new JsonObject();
                array(state, "s3_objects").add(object);
            }
            String etag = md5(data);
            String type = call.headers.getFirst("Content-Type");
            object.addProperty("bucket", bucket);
            object.addProperty("key", key);
            object.addProperty("content_type", type == null ? "binary/octet-stream" : type);
            object.addProperty("size", data.length);
            object.addProperty("etag", etag);
            object.addProperty("url", "http://" + call.headers.getFirst("Host") + call.rawPath);
            object.addProperty("data", Base64.getEncoder().encodeToString(data));
            StandInServer.Reply reply = ok(null);
            reply.headers.put("ETag", "\"" + etag + "\"");
            return reply;
        });

        // S3's GetObject: the bytes kept under the bucket and key.
        server.route("GET", "/s3/{bucket}/{key*}", false, call -> {
            JsonObject object = object(state, call.path.get("bucket"), call.path.get("key"));
            if (object == null) return error(404, "NoSuchKey");
            StandInServer.Reply reply = ok(null);
            // A Range header is never read and the whole object always comes back, whereas S3
            // serves just the asked byte range with status 206.
            reply.data = Base64.getDecoder().decode(object.get("data").getAsString());
            reply.contentType = object.get("content_type").getAsString();
            reply.headers.put("ETag", "\"" + object.get("etag").getAsString() + "\"");
            return reply;
        });

        // The user's new avatar: the uploaded image under the key the app names ("file_url") becomes
        // the user's avatar, which the account then carries.
        server.route("POST", "/api/v1/account/avatar", true, call -> {
            String key = text(call.body, "file_url");
            JsonObject object = key == null ? null : uploaded(state, key);
            if (object == null) return error(422, "no upload " + key);
            JsonObject avatar = image(state, object);
            call.user.add("avatar", avatar);
            JsonObject reply = new JsonObject();
            reply.add("image", avatar);
            return ok(reply);
        });
    }

    /**
     * A new post's "images" and "videos" as the app sends them (the keys of its uploads) become the
     * images and videos the server holds, with the addresses they are served from.
     */
    static void attachUploads(JsonObject state, JsonObject post) {
        for (String field : new String[]{"images", "videos"}) {
            if (!post.has(field)) continue;
            JsonArray media = new JsonArray();
            for (JsonElement item : post.getAsJsonArray(field)) {
                JsonObject object = item.isJsonPrimitive() ? uploaded(state, item.getAsString()) : null;
                media.add(object == null ? item : media(state, field, object));
            }
            post.add(field, media);
        }
    }

    /**
     * A comment's "images" or "videos" as the app sends them (the S3 addresses of its uploads,
     * https://{bucket}.s3.amazonaws.com/{key}) as the app reads them; an address that names no
     * upload is left out.
     */
    static JsonArray addressedMedia(JsonObject state, JsonObject comment, String field) {
        JsonArray media = new JsonArray();
        if (!comment.has(field)) return media;
        for (JsonElement address : comment.getAsJsonArray(field)) {
            URI uri = URI.create(address.getAsString());
            String host = uri.getHost() == null ? "" : uri.getHost();
            if (!host.endsWith(S3_HOST)) continue;
            JsonObject object = object(state, host.substring(0, host.length() - S3_HOST.length()), uri.getPath().substring(1));
            if (object != null) media.add(media(state, field, object));
        }
        return media;
    }

    /** An uploaded object as an image or a video of a post or a comment. */
    private static JsonObject media(JsonObject state, String field, JsonObject object) {
        if (field.equals("images")) return image(state, object);
        String url = object.get("url").getAsString();
        JsonObject high = new JsonObject();
        high.addProperty("base_url", url);
        JsonObject versions = new JsonObject();
        versions.add("high_quality", high);
        JsonObject video = new JsonObject();
        video.addProperty("id", id(state, object));
        video.addProperty("url", url);
        video.add("versions", versions);
        video.addProperty("playlist_url", url);
        video.addProperty("check_for_ad", false);
        return video;
    }

    /** An image as the app reads it ({id, versions: {original: {...}}}) of an uploaded object. */
    private static JsonObject image(JsonObject state, JsonObject object) {
        String type = object.get("content_type").getAsString();
        JsonObject original = new JsonObject();
        original.addProperty("base_url", object.get("url").getAsString());
        original.addProperty("extension", type.substring(type.indexOf('/') + 1).replace("jpeg", "jpg"));
        original.addProperty("mime_type", type);
        JsonObject versions = new JsonObject();
        versions.add("original", original);
        JsonObject image = new JsonObject();
        image.addProperty("id", id(state, object));
        image.add("versions", versions);
        return image;
    }

    /** The id of the image or video made of an upload, the same each time; ids are counted on in the state. */
    private static long id(JsonObject state, JsonObject object) {
        if (object.has("media_id")) return object.get("media_id").getAsLong();
        long id = state.has("upload_media_next_id") ? state.get("upload_media_next_id").getAsLong() : 9001;
        state.addProperty("upload_media_next_id", id + 1);
        object.addProperty("media_id", id);
        return id;
    }

    static JsonObject object(JsonObject state, String bucket, String key) {
        for (JsonObject object : list(state, "s3_objects")) {
            if (object.get("bucket").getAsString().equals(bucket) && object.get("key").getAsString().equals(key)) return object;
        }
        return null;
    }

    /** The object uploaded under this key, in the bucket the server's upload credentials name. */
    private static JsonObject uploaded(JsonObject state, String key) {
        for (JsonObject object : list(state, "s3_objects")) {
            if (object.get("key").getAsString().equals(key)) return object;
        }
        return null;
    }

    /** A body that the SDK signed chunk by chunk (AWS Signature V4 streaming). */
    private static boolean isAwsChunked(StandInServer.Call call) {
        String sha = call.headers.getFirst("x-amz-content-sha256");
        String encoding = call.headers.getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
    }

    /** The data of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" data "\r\n". */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int end = at;
            while (end + 1 < body.length && !(body[end] == '\r' && body[end + 1] == '\n')) end++;
            String header = new String(body, at, end - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            // Each chunk's chunk-signature is skipped unread, whereas S3 checks the signature of
            // every chunk of a streaming upload.
            data.write(body, end + 2, size);
            at = end + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
