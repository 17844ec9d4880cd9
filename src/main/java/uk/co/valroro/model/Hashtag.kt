/*
 * text and indices are mutable, so Gson can fill a hashtag through its no-argument constructor.
 * toCore and fromCore pass both values straight across, text first.
 */
package uk.co.valroro.model

import app.kernel.value.Hashtag as CoreHashtag

/**
 * A hashtag in a post's text: the tag and where it stands in the text.
 */
class Hashtag(
        var text: String = "",
        var indices: IntArray? = null
) {
    /**
     * Shares the indices array with the core hashtag rather than copying it.
     */
    fun toCore() = CoreHashtag(text, indices)

    companion object {
        fun fromCore(core: CoreHashtag) = Hashtag(core.text, core.indices)
    }
}
