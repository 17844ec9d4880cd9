/*
 * Models the states of a paged list, and each state carries the items loaded so far, so the items
 * can still be shown during loading or after an error.
 */
package app.list

import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

sealed class EndlessList <T : Identifiable> {

    abstract val list: List<T>

    class NotReady<T : Identifiable>(override val list: List<T>) : EndlessList<T>()
    class Loading<T : Identifiable>(override val list: List<T>) : EndlessList<T>()
    class Ready<T : Identifiable>(override val list: List<T>) : EndlessList<T>()
    /**
     * An error keeps the items already loaded alongside the failure.
     */
    class Error<T : Identifiable>(override val list: List<T>, val error: BasicError) :
        EndlessList<T>()

}
