/*
 * Records where a typed tag sits, so that a chosen suggestion can be written over it in place.
 */
package app.inject

import android.widget.EditText

/**
 * A tag being typed: its text (delimiter included), where it starts in the edit text, and whether
 * it holds a space.
 */
data class MentionMatch(val query: CharSequence, val start: Int, val hasSpace: Boolean) {

  /**
   * Puts the chosen text, followed by a space, where the typed tag stands. The typed tag is the
   * one the search was made for, so its length tells how much of the text it takes; the caret
   * goes after the inserted text.
   */
  fun replaceIn(editText: EditText, replacement: String, oldTag: String) {
    val text = editText.text
    // Clamping keeps replace in range if the text got shorter after the match was made; for
    // example, start 10 in a 6-character text gives from 6.
    val from = start.coerceIn(0, text.length)
    // For example, from 2 with oldTag "@ann" in a 5-character text gives to = min(6, 5) = 5.
    val to = (from + oldTag.length).coerceAtMost(text.length)
    val inserted = "$replacement "
    text.replace(from, to, inserted)
    editText.setSelection((from + inserted.length).coerceAtMost(editText.text.length))
  }
}
