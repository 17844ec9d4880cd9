/*
 * Wraps a failure as a code, a message and an optional cause, and reads details out of a Retrofit
 * HTTP error. errorCode takes the HTTP status ahead of the stored code. The error body is read
 * lazily, once, and parsed with Gson, and getError then looks up one key in its "errors" object.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * A failure: a code (the HTTP status when the exception is an HTTP error, else the given code),
 * a message and the exception that caused it, if any.
 */
class BasicError @JvmOverloads constructor(
        val code: Int = -1,
        val errorMessage: String = "",
        val exception: Throwable? = null
) {

    /**
     * The message is the throwable's localized message, or empty when it has none. The code stays
     * -1, so errorCode depends only on whether the throwable is an HttpException.
     */
    constructor(throwable: Throwable) : this(-1, throwable.localizedMessage ?: "", throwable)

    constructor(message: String) : this(-1, message, null)

    val errorCode: Int
        get() = (exception as? HttpException)?.code() ?: code

    /**
     * The "errors" object of the HTTP error body, read once on first use.
     */
    private val errors: JsonObject? by lazy {
        // An OkHttp body can be read only once, so holding the parsed result in a lazy lets
        // repeated getError calls work.
        val body = (exception as? HttpException)?.response()?.errorBody()?.string()
        if (body.isNullOrBlank()) {
            null
        } else {
            try {
                val json = JsonParser.parseString(body)
                // Only an object under "errors" is kept. A non-object body, or "errors" given as
                // an array or a string, gives null.
                if (json.isJsonObject && json.asJsonObject.get("errors")?.isJsonObject == true)
                    json.asJsonObject.getAsJsonObject("errors") else null
            } catch (e: RuntimeException) {
                null
            }
        }
    }

    /**
     * The server's error for the given key, e.g. "user" -> "must_be_premium"; null when the body
     * holds none.
     */
    fun getError(key: String): String? {
        val value = errors?.get(key) ?: return null
        // A primitive gives its text. A non-empty array gives its first element, so "user": ["a",
        // "b"] gives "a". An object or an empty array gives its JSON text, e.g. "[]".
        return when {
            value.isJsonPrimitive -> value.asString
            value.isJsonArray && value.asJsonArray.size() > 0 -> value.asJsonArray[0].asString
            else -> value.toString()
        }
    }

    override fun toString(): String = "BasicError(code=$errorCode, errorMessage=$errorMessage, exception=$exception)"
}
