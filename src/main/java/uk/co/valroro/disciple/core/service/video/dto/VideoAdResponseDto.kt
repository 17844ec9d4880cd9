package uk.co.valroro.disciple.core.service.video.dto

/**
 * The ad to play before a video; it may be missing.
 */
class VideoAdResponseDto(val videoAd: VideoAdDto?)
