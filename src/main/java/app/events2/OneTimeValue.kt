package app.events2

/**
 * Create an event object from a value that will either be handled or not handled. When taken,
 * the value of this object is returned and the flag is set, so re-takes will return null.
 */
open class OneTimeValue<out T>(val value: T) {

  /**
   * Public and settable, so outside code can reset or mark the value without calling take.
   */
  var consumed = false

  /**
   * Not synchronized, so two threads taking at once could both receive the value.
   */
  fun take(): T? = if(consumed) null else {
    consumed = true
    value
  }
}
