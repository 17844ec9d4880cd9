package uk.co.valroro.view

/**
 * The live stream player ([app.player.PlayerView]) under the name the live stream screen uses.
 */
typealias PlayerView = app.player.PlayerView
