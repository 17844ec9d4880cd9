/*
 * Helpers for reading push payload JSON, where a field can appear under any of several keys and
 * values can arrive as strings. The getters try the keys in order and return the first usable
 * value. The findPnObject overloads wrap a link in the push payload shape, so
 * DeepLinkArguments.create parses links and pushes the same way.
 */
package uk.co.valroro.disciple.core.deeplink

import android.content.Intent
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * The value of the first of the keys that the object holds as a plain value; null when none does.
 */
private fun firstPrimitive(json: JsonObject, keys: Array<String>): JsonElement? =
        keys.asSequence().mapNotNull { json.get(it) }.firstOrNull { it.isJsonPrimitive }

/**
 * The first of the keys that holds an object, or a string holding one (push payloads send the
 * nested object as a JSON string); null when none does.
 */
fun getStringAsJson(json: JsonObject, keys: Array<String>): JsonObject? {
    // Keys are tried in order, and the first key that yields an object wins, even if later keys
    // also hold one.
    for (key in keys) {
        val element = json.get(key) ?: continue
        if (element.isJsonObject) return element.asJsonObject
        if (element.isJsonPrimitive) {
            // A plain string such as abc parses to a primitive rather than an object, and
            // malformed JSON is caught. Both cases fall through to the next key.
            val parsed = try {
                JsonParser.parseString(element.asString)
            } catch (e: JsonParseException) {
                null
            }
            if (parsed != null && parsed.isJsonObject) return parsed.asJsonObject
        }
    }
    return null
}

/**
 * A number 5 comes back as "5", because asString works on any primitive.
 */
fun getString(json: JsonObject, keys: Array<String>): String? = firstPrimitive(json, keys)?.asString

/**
 * Accepts numbers and numeric strings; anything else gives null.
 */
fun getLong(json: JsonObject, keys: Array<String>): Long? = firstPrimitive(json, keys)?.asString?.toLongOrNull()

/**
 * Accepts booleans and the strings "true" and "false"; anything else gives null.
 */
fun getBoolean(json: JsonObject, keys: Array<String>): Boolean? = firstPrimitive(json, keys)?.asString?.toBooleanStrictOrNull()

/**
 * "/posts/42".dropLeading("/posts") gives "/42"; a string without the prefix is returned
 * unchanged.
 */
fun String.dropLeading(prefix: String): String = removePrefix(prefix)

/**
 * Wraps a link in the shape a push payload has, {"dm": {"path": url, "shareable": ...}}, and reads
 * it back as deep link arguments; null without a link.
 */
fun findPnObject(url: String?, shareable: Boolean): DeepLinkArguments? {
    if (url == null) return null
    val dm = JsonObject()
    dm.addProperty(DeepLinkArguments.JSON_PATH, url)
    dm.addProperty(DeepLinkArguments.JSON_SHAREABLE, shareable)
    val root = JsonObject()
    // The first root key is used, so create reads this back as if a push had delivered it.
    root.add(DeepLinkArguments.JSON_ROOT_KEYS[0], dm)
    return DeepLinkArguments.create(root)
}

/**
 * A link whose path starts with the given prefix, e.g. "/posts" for "/posts/42"; null for any
 * other path.
 */
fun findPnObject(prefix: String, path: String, shareable: Boolean): DeepLinkArguments? =
        if (path.startsWith(prefix)) findPnObject(path, shareable) else null

/**
 * The link an intent was opened with, when it points at the app's own link host; null for any
 * other intent.
 */
fun findPnObject(intent: Intent, host: String?): DeepLinkArguments? {
    val data = intent.data ?: return null
    // A null host rejects every link.
    if (host == null || data.host != host) return null
    // A link without a path yields null, and shareable is always false for links opened from
    // intents.
    return findPnObject(data.path, false)
}
