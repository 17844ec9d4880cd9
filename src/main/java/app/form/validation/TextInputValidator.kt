/*
 * Checks trimmed text against a minimum length, a maximum length and an original value, and
 * reports the result to an InputCallback as well as returning it.
 */
package app.form.validation

class TextInputValidator(
    private val originalValue: String?,
    private val maxLength: Int,
    private val callback: InputCallback
) {
    /**
     * Exactly one callback fires per call, tested in the order too short, too long, unchanged,
     * valid; for example, "  ab " trims to length 2 and is too short.
     */
    fun validate(value: String?, required: Boolean = true): Boolean {
        val trimmedValue = value?.trim()

        return when {
            trimmedValue.isNullOrEmpty() || trimmedValue.length < 3 -> {
                callback.onTooShort()
                false
            }
            trimmedValue.length > maxLength -> {
                callback.onTooLong()
                false
            }
            // Runs only when required is true, and the original value is compared as given,
            // without trimming.
            required && originalValue == trimmedValue -> {
                callback.onUnchanged()
                false
            }
            else -> {
                callback.onValid()
                true
            }
        }
    }
}
