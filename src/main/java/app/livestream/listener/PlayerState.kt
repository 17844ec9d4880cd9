/*
 * Closed set of what the live player shows; every case is a singleton object except ShowError,
 * which carries a StreamErrorKind.
 */
package app.livestream.listener

sealed class PlayerState {
    object ShowNothing : PlayerState()
    object ShowNoStream : PlayerState()
    object ShowBuffering : PlayerState()
    object ShowGoLive : PlayerState()

    object ShowStreamSoon : PlayerState()

    object ShowStream : PlayerState()
    object ShowStreamFinish : PlayerState()
    object ShowNotAllowed : PlayerState()

    object ShowStreamReload : PlayerState()


    /**
     * As a data class, two ShowError values with equal error kinds compare equal.
     */
    data class ShowError(val playerError: StreamErrorKind) : PlayerState()
}
