/*
 * Mutable mention of a user by numeric id, with optional index positions.
 */
package app.kernel.value

data class Mention(

    var userId: Long,

    var indices: IntArray?
)
