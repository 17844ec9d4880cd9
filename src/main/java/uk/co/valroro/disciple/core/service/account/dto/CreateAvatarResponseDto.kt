package uk.co.valroro.disciple.core.service.account.dto

import com.google.gson.annotations.SerializedName

/**
 * The new avatar arrives under the JSON key "image".
 */
class CreateAvatarResponseDto(@SerializedName("image") val avatar: AccountAvatarDto?)
