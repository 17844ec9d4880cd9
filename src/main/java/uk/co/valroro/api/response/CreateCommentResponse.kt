package uk.co.valroro.api.response

import uk.co.valroro.disciple.core.service.comments.dto.CommentDto

/**
 * The comment as created on the server, under "comment".
 */
class CreateCommentResponse(val comment: CommentDto?)
