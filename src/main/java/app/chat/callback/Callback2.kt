/*
 * Contravariant callback that receives a value on both success and error.
 */
package app.chat.callback

interface Callback2<in T> {
    fun onSuccess(t: T)
    fun onError(t: T)
}
