package uk.co.valroro.disciple.core.repository.posts

/**
 * The posts repository as the screens reach it, under the core name.
 */
typealias PostsRepository = app.posts.repository.PostService
