package app.events2

/**
 * Stateless marker object.
 */
object EmptySingletonTwo
