/*
 * Declares what the player presenter calls on the music service: audio focus, loading and playing
 * sources, playback control, reading the player's position and state, and output to listeners, the
 * notification and error reports. It declares no state and no call order of its own.
 */
package uk.co.valroro.domain.music.player.service.view

import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.disciple.core.repository.player.MediaPlayerServiceModel

/**
 * The music player service as its presenter drives it: the media player, audio focus, the
 * notification and the published state.
 */
interface MediaPlayerServiceView {
    fun requestAudioFocus(): Boolean
    fun abandonAudioFocus()

    fun playAlbum(albumTrack: MusicAlbumTrack)
    fun preparePlayUrl(s: String)
    fun playUrl(uri: String)
    fun redirect(uri: String): String?
    fun repeatTrack()

    fun startPlaying()
    fun pausePlaying()
    fun stopPlaying()
    fun resetPlayer()
    fun seekMediaPlayerTo(dragseek: Int)
    fun setVolume(volume: Float)

    fun getCurrentPosition(): Int
    fun isPlaying(): Boolean

    fun publish(model: MediaPlayerServiceModel)
    fun showNotification(showTicker: Boolean)
    fun hideNotification()

    fun postError(message: String)
    fun showError(e: Exception)
}
