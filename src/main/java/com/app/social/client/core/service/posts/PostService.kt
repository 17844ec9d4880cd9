package com.app.social.client.core.service.posts

/**
 * The posts server calls, under the name the posts repository uses.
 */
typealias PostService = app.members.PostService
