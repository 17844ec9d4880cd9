/*
 * Loads the owned products from PurserApi through an uncached service, and flushes the debug log
 * before each request.
 */
package uk.co.valroro.api.service

import javax.inject.Inject

import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.application.DiscipleApplication

import app.log2.DebugLog

class OwnedProductsService : UncachedService<OwnedProducts, String>() {
    @Inject
    lateinit var purserApi: PurserApi

    /**
     * Injection in init sets purserApi before any doWork call.
     */
    init {
        DiscipleApplication.appComponent.injectOwnedProductsService(this)
    }

    public override fun doWork(param: String?): OwnedProducts {
        DebugLog.flush()
        return purserApi.getOwnedProducts2()
    }
}
