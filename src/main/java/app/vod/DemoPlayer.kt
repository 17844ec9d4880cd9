package app.vod

/**
 * The live player's name for the app's video player.
 */
typealias DemoPlayer = uk.co.valroro.exoplayer.DemoPlayer
