/*
 * Blocking Retrofit call that fetches the sticker pack list.
 */
package uk.co.valroro.api

import retrofit.http.GET

import uk.co.valroro.model.StickerPackList

interface StickersApi {
    @GET("/api/v1/sticker_packs")
    fun getStickerPacks(): StickerPackList
}
