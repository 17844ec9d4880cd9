package uk.co.valroro.adapter

/**
 * The search screen's adapter (groups and hashtag results) is app.adapter.SearchAdapter.
 */
typealias SearchMainAdapter = app.adapter.SearchAdapter
