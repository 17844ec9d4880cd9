package app.shared.core.repository.music

/**
 * The music albums repository under the name the activities use.
 */
typealias MusicRepository = text.repository.music.MusicAlbumRepository
