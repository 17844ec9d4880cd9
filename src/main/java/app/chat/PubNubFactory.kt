/*
 * Lets callers obtain a PubNub client through one create method.
 */
package app.chat

import com.pubnub.api.PubNub

interface PubNubFactory {
    fun create(): PubNub
}
