/*
 * Holds the PubNub publish key, which stays null unless deserialization sets it.
 */
package uk.co.valroro.api.response

class PubnubKeyResponse {
    val pubnubPublishKey: String? = null
}
