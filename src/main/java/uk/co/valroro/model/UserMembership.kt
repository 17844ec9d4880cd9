/*
 * Gson maps the server's strings to constants through SerializedName; value gives the same string
 * back as text.
 */
package uk.co.valroro.model

import com.google.gson.annotations.SerializedName

/**
 * The current user's membership of a group; value is the server's name for it.
 */
enum class UserMembership(val value: String) {
    @SerializedName("member") MEMBER("member"),
    @SerializedName("not_member") NOT_MEMBER("not_member"),
    @SerializedName("requested") REQUESTED("requested");
}
