package app.repository.events.model.timeframe

/**
 * Two time frames, telling future events from past ones.
 */
enum class TimeFrame {
    FUTURE,
    PAST
}
