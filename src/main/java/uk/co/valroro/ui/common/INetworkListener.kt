package uk.co.valroro.ui.common

/**
 * A screen whose content comes from the network as the user types, so it is told of lost
 * connections through the app's connectivity errors.
 */
interface INetworkListener
