/*
 * A single shared Rx consumer that logs a tag comparison for each result and ignores the Boolean
 * value.
 */
package uk.co.valroro.domain.archive

import io.reactivex.functions.Consumer

import app.log2.DebugLog

class DownloadLogConsumer private constructor():Consumer<Boolean> {

    override fun accept(t: Boolean?) {
        DebugLog.compareTagCount("XXX", "downloaded")
    }

    companion object {
        val instance = DownloadLogConsumer()
    }

}
