package uk.co.valroro.model

/**
 * The hashtags a search found, under the server's "hashtags" key.
 */
class HashtagSearchResponse(val hashtags: List<HashtagSearchItem> = emptyList())
