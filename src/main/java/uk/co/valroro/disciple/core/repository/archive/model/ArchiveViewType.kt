/*
 * Maps stored view-type strings to ArchiveViewType by comparing each value string.
 */
package uk.co.valroro.disciple.core.repository.archive.model

enum class ArchiveViewType(val value: String) {
    GALLERY("gallery"),
    ARTICLE_LIST("article_list"),
    FOLDER("folder"),
    LIST("list");

    companion object {
        fun getByName(name: String): ArchiveViewType {
            // This default is kept when nothing matches, for example "grid" or "Gallery".
            var value = FOLDER
            for (type in ArchiveViewType.values()) {
                if (type.value == name) value = type
            }
            return value
        }
    }
}
