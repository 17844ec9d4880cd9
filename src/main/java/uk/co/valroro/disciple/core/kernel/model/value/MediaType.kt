/*
 * Maps each media kind of a post to the server's media_type string. getByName matches only that
 * string, so "photo" gives IMAGE, while the constant name "IMAGE" gives TEXT.
 */
package uk.co.valroro.disciple.core.kernel.model.value

/**
 * The media of a post or comment; value is the server's media_type.
 */
enum class MediaType(val value: String) {
    TEXT("text"),
    IMAGE("photo"),
    VIDEO("video"),
    GIF("gif"),
    AUDIO("audio");

    companion object {
        /**
         * Unknown or missing names fall back to TEXT.
         */
        fun getByName(name: String?): MediaType = values().firstOrNull { it.value == name } ?: TEXT
    }
}
