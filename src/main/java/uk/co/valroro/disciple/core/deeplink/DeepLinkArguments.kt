/*
 * Turns a push payload's JSON root into deep-link arguments. The nested object under a root key
 * gives the path and the shareable flag, and the root itself gives the message and the reduced-API
 * timestamp. The constructor then derives the request type and params from the path. Push stats
 * are built from the nested object only on first access.
 */
package uk.co.valroro.disciple.core.deeplink

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject

class DeepLinkArguments(
    val path: DeepLinkPath, val message: String?, val reducedApi: Long,
    val jsonObject: JsonObject?, val shareable: Boolean, val root: JsonObject) {
    val deepLinkStatsData: DeepLinkPushStats by lazy { DeepLinkPushStats.create(jsonObject) }
    val type: DeepLinkRequestType = DeepLinkRequestType.create(path)
    /**
     * This must stay below type, because properties initialize in declaration order and params
     * reads type.
     */
    val params: DeepLinkParams? = DeepLinkParams.create(type, path)


    fun dump() {
        Log.e("DEEPLINK_DUMP_1", "URL : " + path.relativeUrl);
        Log.e("DEEPLINK_DUMP_1", " MSG: " + message);
        Log.e("DEEPLINK_DUMP_1", " JSON: " + (if(jsonObject != null) Gson().toJson(jsonObject) else "EMPTY"));
        Log.e("DEEPLINK_DUMP_1", " ROOT " + (if(root != null) Gson().toJson(root) else "EMPTY") )

    }

    companion object {
        val JSON_ROOT_KEYS = arrayOf("dm", "data")
        val MSG_KEYS = arrayOf("message", "mp_message")

        const val JSON_PATH = "path"
        const val JSON_SHAREABLE = "shareable"
        const val JSON_MINIMAL_API_USAGE_UNTIL_TIMESTAMP = "reduced_api_requests_until"

        fun create(jsonRoot: JsonObject): DeepLinkArguments {
            val dm = getStringAsJson(jsonRoot, JSON_ROOT_KEYS);
            val link = DeepLinkPath.parse(dm?.let { getString(dm, arrayOf(JSON_PATH)) })

            val msg = getString(jsonRoot, MSG_KEYS);
            val reducedApi = getLong(jsonRoot, arrayOf(JSON_MINIMAL_API_USAGE_UNTIL_TIMESTAMP))

            // Both a missing nested object and a missing flag give false.
            val link2 = dm?.let { getBoolean(dm, arrayOf(JSON_SHAREABLE)) } ?: false

           // A missing timestamp becomes 0.
           return  DeepLinkArguments(link,msg, reducedApi  ?: 0,dm, link2, jsonRoot)
        }
    }
}
