/*
 * Turns a BroadcastReceiverConfig into a Marker subtype; covariance lets it stand for broader
 * converters.
 */
package app.livestream.listener

interface Converter2<out T> where T : Marker {
    fun convert(config: BroadcastReceiverConfig): T
}
