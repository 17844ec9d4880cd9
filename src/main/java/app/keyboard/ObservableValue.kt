package app.keyboard

/** Holds a value and calls [onChange] when it changes from an earlier non-null value. */
class ObservableValue<T>(val onChange: (T) -> Unit) {
    var value: T? = null
        set(newValue) {
            val oldValue = field
            // The first assignment only records a value, so no change is reported until a second
            // value differs from a non-null one.
            if (oldValue != null && newValue != oldValue) {
                @Suppress("UNCHECKED_CAST")
                onChange(newValue as T)
            }

            field = newValue
        }
}
