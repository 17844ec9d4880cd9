package uk.co.valroro.api.request

/**
 * The post to make a share link for.
 */
data class ShareLinkRequest(val postId: String)
