/*
 * Splits a string into UTF-16 runs that it treats as one character each and returns, for each run,
 * its length minus one; normalize composes text to NFC.
 */
package app.span

import java.text.Normalizer

class GraphemeHelper {

    fun getOffsets(message: String): MutableList<kotlin.Int> {
        val offsets = ArrayList<kotlin.Int>()

        var index = 0

        while (index < message.length) {
            val codePoint = message.codePointAt(index)

            var skip = Character.charCount(codePoint)

            when {
                // A regional indicator takes its own two chars plus two for the one that follows,
                // so a pair of 4 chars yields offset 3.
                isRegionalIndicator(codePoint) -> {
                    skip += 2
                }
                codePoint == flagBase -> {
                    skip += 1
                }
            }

            var skipToEmoji = index + skip
                  
            val nextCodePoint = if (skipToEmoji < message.length) {
                message.codePointAt(index + skip) 
            } else {
                0
            }

            // Only one joiner per run is followed, and the joiner and the code point after it join
            // this run.
            if (nextCodePoint == zeroWidthJoiner) {
                skipToEmoji++

                // The joiner is only counted when a code point follows it
                if (skipToEmoji < message.length) {
                    skip++
                    skip += Character.charCount(message.codePointAt(index + skip))
                }
            }

            // Plain ASCII "ab" gives [0, 0].
            offsets.add(skip - 1)
            index += skip

        }

        return offsets
    }


    fun normalize(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFC)

    fun isRegionalIndicator(codePoint: Int): Boolean = codePoint in regionalIndicatorStart..regionalIndicatorEnd

    companion object {
        var zeroWidthJoiner = 0x200d
        var regionalIndicatorStart = 0x1f1e6
        var regionalIndicatorEnd = 0x1f1ff
        var flagBase = 0x1f3f3
    }
}
