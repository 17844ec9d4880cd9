package uk.co.valroro.disciple.core.service.posts.dto

/**
 * Temporary S3 credentials and the bucket and key prefix that uploads go to.
 */
class S3UploadParametersDto(
        val credentials: S3CredentialsDto?,
        val policy: S3PolicyDto?
)
