/*
 * Declares one getter that yields a value of covariant type D.
 */
package either

internal interface Supplier<out D> {
    fun get(): D
}
