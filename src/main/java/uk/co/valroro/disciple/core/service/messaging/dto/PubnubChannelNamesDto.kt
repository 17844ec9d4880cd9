/*
 * Builds channel names by joining a prefix to base names. The private fields have no setters, so
 * they stay null unless a reflective deserializer fills them. getChannelName picks one base name
 * for each ChannelDto, and toString prints every field.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

class PubnubChannelNamesDto {
    private val channelControl: String? = null
    private val channelChat: String? = null
    private val channelPresence: String? = null
    private val channelLivestream: String? = null
    private val channelChatLimiter: String? = null
    val subscribeKey: String? = null

    private var prefix: String? = ""

    fun getChannelName(channel: ChannelDto): String? {
        // A deserializer can write null over the empty default, and without this reset the joined
        // name would begin with the text null.
        if (prefix == null) prefix = ""
        // Any ChannelDto not matched below returns null.
        return when (channel) {
            // A null base name still joins, so prefix dev_ with a null channelControl gives
            // dev_null.
            ChannelDto.CONTROL -> prefix + channelControl
            // The name is built from channelControl, so prefix p_ with ctrl gives p_ctrl_v2.
            ChannelDto.CONTROL_V2 -> prefix + channelControl + "_v2"
            ChannelDto.CHAT -> prefix + channelChat
            ChannelDto.PRESENCE -> prefix + channelPresence
            ChannelDto.LIVESTREAM -> prefix + channelLivestream
            else -> null
        }
    }

    /**
     * This can return null if a deserializer wrote null and getChannelName has not yet reset it.
     */
    fun getPrefix(): String? = prefix

    override fun toString(): String {
        return "channelControl=" + "'${this.channelControl}'" +
                ", channelChat=" + "'${this.channelChat}'" +
                ", channelPresence=" + "'${this.channelPresence}'" +
                ", channelLivestream=" + "'${this.channelLivestream}'" +
                ", channelLimiter=" + "'${this.channelChatLimiter}'" +
                ", subscribeKey=" + this.subscribeKey +
                ", prefix=" + this.prefix
    }
}
