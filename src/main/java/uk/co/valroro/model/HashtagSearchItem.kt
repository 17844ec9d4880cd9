package uk.co.valroro.model

/**
 * A hashtag found by a search or followed by the user: its text, the number of posts that carry
 * it and an image for it.
 */
class HashtagSearchItem(
        val text: String = "",
        val count: Int = 0,
        val thumbnailUrl: String? = null
)
