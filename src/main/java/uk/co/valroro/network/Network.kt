package uk.co.valroro.network

/**
 * The network checker under the name the startup and comment screens use.
 */
typealias Network = app.net.NetworkChecker
