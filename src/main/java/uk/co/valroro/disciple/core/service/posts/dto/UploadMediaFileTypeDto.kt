/*
 * Names the media kinds that an UploadMediaFileDto can hold.
 */
package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The kinds of file that go up to S3.
 */
enum class UploadMediaFileTypeDto {
    IMAGE,
    VIDEO,
    GIF
}
