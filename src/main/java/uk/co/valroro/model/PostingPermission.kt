/*
 * Gson maps the server's strings to constants through SerializedName; value gives the same string
 * back.
 */
package uk.co.valroro.model

import com.google.gson.annotations.SerializedName

/**
 * Who may post on a group's wall; value is the server's name for it.
 */
enum class PostingPermission(val value: String) {
    @SerializedName("everyone") EVERYONE("everyone"),
    @SerializedName("admins") ADMINS("admins");
}
