package uk.co.valroro.accounting

/**
 * The music service's name for the counter of track plays.
 */
typealias TrackPlayAccountingManager = app.cache.AppCache
