/*
 * Gson maps each server string to a constant via SerializedName; value returns that string.
 */
package uk.co.valroro.model

import com.google.gson.annotations.SerializedName

/**
 * The current user's role in a group; value is the server's name for it.
 */
enum class UserRole(val value: String) {
    @SerializedName("admin") ADMIN("admin"),
    @SerializedName("member") MEMBER("member");
}
