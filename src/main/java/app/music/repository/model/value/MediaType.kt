/*
 * Maps the fileType text of an archive item to one of two kinds.
 */
package app.music.repository.model.value

/**
 * The kind of file of a music archive item (its fileType): a playable audio track, or a document
 * such as liner notes or lyrics.
 */
enum class MediaType(val fileType: String) {
    AUDIO("audio"),
    DOCUMENT("document");

    companion object {
        /**
         * The text must match exactly, case included; null or unknown text gives null, so "Audio"
         * gives null.
         */
        fun fromFileType(fileType: String?): MediaType? = values().firstOrNull { it.fileType == fileType }
    }
}
