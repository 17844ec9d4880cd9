/*
 * An RxJava 1 action that debug-logs the message of a failed Retrofit config fetch.
 */
package app.activity.base

import app.log2.DebugLog
import retrofit.RetrofitError
import rx.functions.Action1

object ConfigErrorLogger : Action1<RetrofitError> {
    override fun call(error: RetrofitError) {
        DebugLog.d("Error fetching new config ${error.message}")
    }
}
