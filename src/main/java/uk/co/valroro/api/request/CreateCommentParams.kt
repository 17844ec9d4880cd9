/*
 * Bundles a comment request with its target id and asset type, which defaults to posts.
 */
package uk.co.valroro.api.request

import uk.co.valroro.api.AssetType

class CreateCommentParams(
        val postId : Long,
        val request: CreateCommentRequest,
        val type : AssetType = AssetType.posts) {

    override fun toString(): String {
        return "CreateCommentParams(postId=$postId, request=$request, type=$type)"
    }
}
