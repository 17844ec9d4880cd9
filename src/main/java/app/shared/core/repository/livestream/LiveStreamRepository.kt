package app.shared.core.repository.livestream

/**
 * The live stream repository under the name the activities use.
 */
typealias LiveStreamRepository = app.livestream.listener.LiveStreamCapacitor
