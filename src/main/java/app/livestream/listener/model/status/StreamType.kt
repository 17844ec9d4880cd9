/*
 * Three stream states: off, standby and live, as StreamStateInfo carries them.
 */
package app.livestream.listener.model.status

enum class StreamType { OFF, STANDBY, LIVE }
