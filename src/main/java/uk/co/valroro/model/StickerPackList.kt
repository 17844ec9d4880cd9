package uk.co.valroro.model

/**
 * The server's answer to the sticker packs request: {"sticker_packs": [...]}.
 */
class StickerPackList(private val stickerPacks: Array<StickerPack>?) {

    /**
     * An answer without packs gives an empty array.
     */
    fun getStickerPacks(): Array<StickerPack> = stickerPacks ?: emptyArray()
}
