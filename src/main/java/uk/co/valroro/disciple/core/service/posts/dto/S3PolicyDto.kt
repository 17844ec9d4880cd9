/*
 * The upload target: a bucket name and an object key prefix, either possibly missing.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class S3PolicyDto(
        val bucket: String?,
        val keyPrefix: String?
)
