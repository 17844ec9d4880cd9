/*
 * Renaming or reordering constants shifts their ordinals, so a kind passed by ordinal would turn
 * into a different kind.
 */
package uk.co.valroro.disciple.core.repository.music.model.value

/**
 * The kinds of album the music section lists, each with the name the server takes as album_type.
 * The albums screen passes a kind by its ordinal.
 */
enum class AlbumType2(val serverName: String) {
    EXCLUSIVE("exclusive"),
    ALBUM("album"),
    EP("ep"),
    SINGLE("single")
}
