/*
 * Pairs a canonical URL with its PreviewData, which Gson maps from the JSON keys canonical_url and
 * og_metadata; toString quotes the URL.
 */
package uk.co.valroro.api.response

import com.google.gson.annotations.SerializedName

class ExternalLink(@SerializedName("canonical_url") val canonicalUrl: String, @SerializedName("og_metadata") val ogMetadata: PreviewData) {
    override fun toString(): String {
        return "ExternalLink(canonicalUrl='$canonicalUrl', ogMetadata=$ogMetadata)"
    }
}
