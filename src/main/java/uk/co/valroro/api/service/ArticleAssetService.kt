/*
 * Fetches an ArticleAsset by Long id through DiscipleApi, which the application component injects
 * when the service is constructed.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.ArticleAsset

class ArticleAssetService : UncachedService<ArticleAsset, Long>() {
    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectArticleAssetService(this)
    }

    override fun doWork(param: Long?): ArticleAsset {
        return discipleApi.getArticleAsset(param)
    }
}
