/*
 * The three parts of an AWS credential, any of which may be missing.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class S3CredentialsDto(
        val accessKeyId: String?,
        val secretAccessKey: String?,
        val sessionToken: String?
)
