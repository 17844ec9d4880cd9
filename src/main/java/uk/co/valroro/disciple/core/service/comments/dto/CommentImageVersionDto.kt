package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.common.CommonImageVersionDto

/**
 * One stored size of an image in this service's replies: the same shape in every service.
 */
typealias CommentImageVersionDto = CommonImageVersionDto
