/*
 * @SerializedName gives Gson the lower-case server names; value repeats them for matching by
 * string, as Group does.
 */
package uk.co.valroro.model

import com.google.gson.annotations.SerializedName

/**
 * Who may join a group; value is the server's name for it.
 */
enum class MembershipType(val value: String) {
    @SerializedName("public") PUBLIC("public"),
    @SerializedName("private") PRIVATE("private"),
    @SerializedName("secret") SECRET("secret"),
    @SerializedName("mandatory") MANDATORY("mandatory");
}
