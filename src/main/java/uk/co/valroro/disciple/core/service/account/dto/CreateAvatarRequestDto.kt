package uk.co.valroro.disciple.core.service.account.dto

/**
 * Makes the uploaded file the avatar: fileUrl is the name the upload gave it.
 */
class CreateAvatarRequestDto(val fileUrl: String)
