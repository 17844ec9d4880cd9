/*
 * Wraps the share link that was made for a post.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class PostShareLinkResponseDto(val postShareLink: ShareLinkDto)
