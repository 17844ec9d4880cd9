/*
 * Describes the inputs to a paged list: records loaded at an optional position or at the start, an
 * error, the start of loading, and a reset.
 */
package app.list

import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

sealed class EndlessListEvent {
    /**
     * A null position is the default, so callers can leave it out.
     */
    data class Loaded<T : Identifiable>(val position: Int? = null, val records: List<T>) :
        EndlessListEvent()

    data class LoadedToBeginning<T : Identifiable>(val records: List<T>) : EndlessListEvent()

    data class ErrorEvent(
        val errorCode: Int?,
        val errorMessage: String,
        val error: Throwable?
    ) : EndlessListEvent() {
        /**
         * A missing error code becomes -1, so BasicError always gets a numeric code.
         */
        fun toBasicError() = BasicError(errorCode ?: -1, errorMessage, error)
    }

    object StartLoading : EndlessListEvent()
    object Reset : EndlessListEvent()
}
