package uk.co.valroro.disciple.core.repository.livestream

/**
 * The live stream repository under its core name.
 */
typealias LiveStreamRepository = app.livestream.listener.LiveStreamCapacitor
