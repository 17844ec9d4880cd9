package uk.co.valroro.model

/**
 * A tapped sticker together with the pack it belongs to, so the pack's access can be checked.
 */
data class StickerInPack(val stickerPack: StickerPack, val sticker: Sticker)
