/*
 * Holds one ExternalLink that Gson fills from the JSON field external_link; toString embeds that
 * link's own text.
 */
package uk.co.valroro.api.response

import com.google.gson.annotations.SerializedName

class CardPreviewResponse(
        @SerializedName("external_link")
        val externalLink: ExternalLink
) {
    override fun toString(): String {
        return "CardPreviewResponse(externalLink=$externalLink)"
    }
}
