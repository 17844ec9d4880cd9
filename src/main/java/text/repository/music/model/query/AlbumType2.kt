package text.repository.music.model.query

/**
 * The album kind under the name the album repository uses.
 */
typealias AlbumType2 = uk.co.valroro.disciple.core.repository.music.model.value.AlbumType2
