package uk.co.valroro.disciple.core.service.posts.dto

/**
 * Where an upload went: awsName is the object key in the bucket, which posts and avatars refer to.
 */
class UploadMediaFileResultDto(
        val uuid: String,
        val bucket: String,
        val awsName: String
)
