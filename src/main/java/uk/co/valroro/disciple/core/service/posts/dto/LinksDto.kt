package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The links block of a post; it carries the image link, which may be missing.
 */
class LinksDto(val image: ImageLinkDto?)
