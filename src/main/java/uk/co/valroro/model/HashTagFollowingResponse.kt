/*
 * Wraps one page of hashtags with its pagination metadata and checks whether a tag is among them
 * by exact text.
 */
package uk.co.valroro.model

class HashTagFollowingResponse(val hashtags: List<HashtagSearchItem>,
                               private val meta: MetaPagination) : WithMeta {
    fun getList(): List<HashtagSearchItem> = this.hashtags

    override fun getMeta(): MetaPagination = meta

    fun isFollowingHashtag(tag: String?): Boolean {
        return hashtags.any { it.text == tag }
    }
}
