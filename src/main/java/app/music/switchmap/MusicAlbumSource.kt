package app.music.switchmap

import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.value.AlbumType2

/**
 * An album with the kind of album list it was loaded in.
 */
data class MusicAlbumSource(val albumType: AlbumType2, val album: MusicAlbum)
