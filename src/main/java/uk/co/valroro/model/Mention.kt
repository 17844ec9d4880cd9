/*
 * Wraps a core mention's user id and index array, converting to and from the core type.
 */
package uk.co.valroro.model

import app.kernel.value.Mention as CoreMention

class Mention(
    var userId: Long,
    var indices: IntArray?
) {
    companion object {

        fun fromCore(entry: CoreMention): Mention {
            return Mention(entry.userId, entry.indices)
        }
    }

    fun toCore() = CoreMention(userId, indices)
}
