/*
 * Maps archive entry kinds to the server's file type strings. Matching is case-sensitive, so
 * "Track" gives AUDIO but "track" gives FOLDER.
 */
package uk.co.valroro.disciple.core.repository.archive.model

enum class ArchiveItemType(val value: String) {
    IMAGE("Image"),
    VIDEO("Video"),
    LIVE_STREAM("Livestream"),
    AUDIO("Track"),
    FOLDER(""),
    DOCUMENT("Document"),
    ARTICLE("Article");

    companion object {
        /**
         * A null, empty or unknown file type is a folder.
         */
        fun getByName(name: String?): ArchiveItemType =
            values().firstOrNull { it.value == name } ?: FOLDER
    }
}
