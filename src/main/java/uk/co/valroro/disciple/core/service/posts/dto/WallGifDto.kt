package uk.co.valroro.disciple.core.service.posts.dto

import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto

/**
 * A gif on the wall; only its webp versions are read.
 */
class WallGifDto(val webp: CommonImageVersionsDto)
