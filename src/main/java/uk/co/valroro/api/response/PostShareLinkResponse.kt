/*
 * Both the wrapper and its url may be null, so callers check each one.
 */
package uk.co.valroro.api.response

/**
 * The share link made for a post, under "post_share_link".
 */
class PostShareLinkResponse(val postShareLink: PostShareLink?) {

    class PostShareLink(val url: String?)
}
