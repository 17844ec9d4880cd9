package com.app.social.client.core.kernel.list

/**
 * The state of a paged list: the app's EndlessList under the name the posts code uses.
 */
typealias State<T> = app.list.EndlessList<T>
