package uk.co.valroro.api.response

import uk.co.valroro.model.Album

/**
 * One music album, under "music_album".
 */
class MusicAlbumResponse(val musicAlbum: Album?)
