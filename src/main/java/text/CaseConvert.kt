/*
 * Turns each uppercase letter into an underscore plus its lowercase, so "FooBar" becomes
 * "_foo_bar".
 */
package text

fun String.camelToSnakeCase(): String {
    val sb = StringBuilder()
    forEach { c ->
        if (c.isUpperCase()) {
            sb.append('_').append(c.lowercaseChar())
        } else {
            sb.append(c)
        }
    }
    return sb.toString()
}
