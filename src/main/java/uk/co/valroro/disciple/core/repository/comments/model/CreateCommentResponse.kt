package uk.co.valroro.disciple.core.repository.comments.model

/**
 * The answer to a new comment, under its core name.
 */
typealias CreateCommentResponse = app.comment.dto.CreateCommentResponse2
