package uk.co.valroro.disciple.core.repository.comments

/**
 * The comments repository under its core name.
 */
typealias CommentsRepository = app.comments.CommentApi
