/*
 * Fetches the sticker pack list from StickersApi; the Void parameter is unused.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.StickersApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.StickerPackList

class StickersService : BaseService<StickerPackList, Void>(){

    init {
        // Self-injection during construction fills stickersApi before doWork can run.
        DiscipleApplication.appComponent.injectStickersService(this)
    }

    @Inject lateinit var stickersApi : StickersApi

    override fun doWork(v: Void?): StickerPackList? {
        return stickersApi.getStickerPacks()
    }

}
