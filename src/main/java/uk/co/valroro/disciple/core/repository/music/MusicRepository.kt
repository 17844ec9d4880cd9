package uk.co.valroro.disciple.core.repository.music

/**
 * The music albums repository under the name the music screens use.
 */
typealias MusicRepository = text.repository.music.MusicAlbumRepository
