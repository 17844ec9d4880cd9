package uk.co.valroro.disciple.core.repository.livestream

/**
 * The factory of broadcast receivers under its core name.
 */
typealias BroadcastReceiverFactory<T> = app.livestream.listener.Converter2<T>
