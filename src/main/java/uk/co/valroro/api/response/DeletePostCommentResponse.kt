package uk.co.valroro.api.response

import uk.co.valroro.model.Post

/**
 * The post as the server returns it after the delete.
 */
class DeletePostCommentResponse(val post: Post?)
