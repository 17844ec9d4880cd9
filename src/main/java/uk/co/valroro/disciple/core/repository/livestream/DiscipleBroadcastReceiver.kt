package uk.co.valroro.disciple.core.repository.livestream

/**
 * The app's broadcast receiver under its core name.
 */
typealias DiscipleBroadcastReceiver = app.livestream.listener.Marker
