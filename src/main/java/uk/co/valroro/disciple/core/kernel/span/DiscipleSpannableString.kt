/*
 * Turns a text into spans where each mention and hashtag becomes a clickable, bold, link-colored
 * range that reports taps to a listener. When mentions or hashtags are given, the constructor
 * prepares a normalized text and an offset list. setupMentions maps each mention's index pair
 * through translateGraphemeIndex, while setupHashtags finds each tag by searching the lowercased
 * text. Each item it finds gets a clickable span and a bold color span that runs one character
 * further.
 */
package uk.co.valroro.disciple.core.kernel.span

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.span.GraphemeHelper as UnicodeHelper

class DiscipleSpannableString(var text: String, mentions: List<Mention>, hashtags:List<Hashtag>) : SpannableString(text) {

    /**
     * These are the amounts that translateGraphemeIndex adds up. The list stays empty when both
     * lists are empty, so indices then pass through unchanged.
     */
    var visibleCharOffsets: MutableList<Int> = mutableListOf()

    var unicodeHelper = UnicodeHelper()

    init {
        if(mentions.isNotEmpty() || hashtags.isNotEmpty()) {
            // Only the text property is replaced; the characters held by the SpannableString
            // superclass remain those passed to the constructor.
            text = unicodeHelper.normalize(text)
            visibleCharOffsets  = unicodeHelper.getOffsets(text)
        }
    }

    fun setupMentions(mentions: List<Mention>, listener: MentionClickListener, linkColor: Int) {
        mentions.forEach { mention ->
            val mentionSpan = MentionClickableSpan(listener, mention)
            val fcs = object : ForegroundColorSpan(linkColor) {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = linkColor
                    textPaint.isUnderlineText = false
                    textPaint.typeface = Typeface.DEFAULT_BOLD
                }
            }

            // A mention's indices must be non-null and hold at least two entries; the !! and [1]
            // run outside the try, so a failure here is not caught.
            val start = translateGraphemeIndex(mention.indices!![0])
            val end = translateGraphemeIndex(mention.indices!![1]) + 1

            try {
                    // The clickable range ends at the translated second index and the color range
                    // one character later; if either call throws, the error is logged and the loop
                    // moves on to the next mention.
                    setSpan(mentionSpan, start, end - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } catch (e: Exception) {
                Log.d("XXX", e.message + ", errorText: " + text)
            }
        }
    }

    fun setupHashtags(hashtags: List<Hashtag>?, listener: HashTagClickListener, linkColor: Int) {
        // Each tag text maps to the position where the next search for it starts, which is the
        // found start plus one, so a repeated hashtag matches its next occurrence.
        val hashtagIndicesMap = mutableMapOf<String, Int>() //full hashtag name (#someTAg) and last index
        hashtags?.forEach { hashtag ->
            val hashtagSpan = HashtagClickableSpan(hashtag, this, listener, linkColor, hashtagIndicesMap)
            val fcs = object : ForegroundColorSpan(linkColor) {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = linkColor
                    textPaint.isUnderlineText = false
                    textPaint.typeface = Typeface.DEFAULT_BOLD
                }
            }

            val lastHashtagIndex = hashtagIndicesMap.get(hashtag.text)
            val startingSearch = if (hashtagIndicesMap.isNotEmpty() && hashtagIndicesMap.containsKey(hashtag.text) && lastHashtagIndex != null) {
                lastHashtagIndex
            } else {
                0
            }
            // Only the text is lowercased, so a tag matches only if hashtag.text is lowercase.
            // Example: for text "#a x #a" with two "#a" hashtags, the first is found at 0 and
            // stores 1, and the second search starts at 1 and finds 5.
            var start = text.lowercase(java.util.Locale.getDefault()).indexOf(hashtag.text, startingSearch)
            // A tag that isn't found gets no span and leaves the map unchanged.
            if (start >= 0) {
                var end = start + hashtag.text.length
                if (end > text.length) {
                    end = text.length-1
                }
                try {
                    setSpan(hashtagSpan, start, end - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                } catch (ex: IndexOutOfBoundsException) {
                    Log.e("XXX", ex.message)
                }

                start++
                hashtagIndicesMap.put(hashtag.text, start)
            }
        }
    }

    /**
     * Adds the offsets at positions 0 through endIndex, where they exist, to endIndex. Example:
     * offsets [0, 1, 0] and endIndex 2 give 2 + 0 + 1 + 0 = 3. A negative index is returned
     * unchanged.
     */
    fun translateGraphemeIndex(endIndex: Int): Int {
        var translatedEnd = endIndex

        if(endIndex >=0) {
            for (i in 0..endIndex) {
                try {
                    if (i < visibleCharOffsets.size) {
                        translatedEnd += visibleCharOffsets[i]
                    }
                } catch (e: Exception) {
                    Log.e("XXX", "Index: $i uut of bounds converting string: $text,ignoring and trying to recover.")
                }
            }
        }

        Log.d("XXX", "Original end: $endIndex, translated: $translatedEnd")
        return translatedEnd

    }

    class MentionClickableSpan(private val listener: MentionClickListener, private val mention: Mention) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onMentionClick(mention)
        }

        override fun updateDrawState(ds: TextPaint) {
            // This uses the paint's own link color, not the color passed to setupMentions.
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    class HashtagClickableSpan(
        private val hashtag: Hashtag, string:DiscipleSpannableString,
        private val listener: HashTagClickListener, linkColor: Int,
        private val indicesMap: MutableMap<String, Int>
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            listener.onHashtagClick(hashtag)
        }

        override fun updateDrawState(ds: TextPaint) {
            // styling is left to the hashtag's foreground color span
        }
    }

    interface MentionClickListener {
        fun onMentionClick(mention: Mention)
    }

    interface HashTagClickListener {
        fun onHashtagClick(hashtag: Hashtag)
    }
}
