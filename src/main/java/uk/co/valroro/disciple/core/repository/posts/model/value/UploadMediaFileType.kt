/*
 * The kinds of media an UploadMediaFile can carry, one per factory.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

enum class UploadMediaFileType {
    IMAGE,
    GIF,
    VIDEO,
    LIVESTREAM
}
