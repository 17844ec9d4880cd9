/*
 * Mutable hashtag text with optional index positions; equals compares the IntArray by reference.
 */
package app.kernel.value

data class Hashtag(

    var text: String,

    var indices: IntArray?
)
