/*
 * Turns each text-change event into the delimited token touched by that change, or null if there
 * is none. Subclasses supply the regex and the group that holds the token, and every match of that
 * group is tested against the range the edit covered.
 */
package app.inject

import app.log2.DebugLog
import app.util.ranges.intersects
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent
import rx.Observable

abstract class BaseTransformer(val delim: Char) : Observable.Transformer<TextViewTextChangeEvent, MentionMatch?> {

  override fun call(source: Observable<TextViewTextChangeEvent>): Observable<MentionMatch?> {
    return source.flatMap { evt ->
      val start = if (evt.before() > evt.count()) evt.start() - 1 else evt.start()
      val changedRange = start..evt.start() + Math.max(evt.before(), evt.count())
      val mention = findMention(evt.text(), this.delim, changedRange)
      DebugLog.logEvent(mention)
      Observable.just(mention)
    }
  }

  // The position in the group at which the group we're looking for is
  abstract val groupPosition: Int
  abstract val regex: String

  fun findMention(s: CharSequence,
    delimiter: Char, changedRange: IntRange): MentionMatch? {
    DebugLog.logEvent("/${s}/", delimiter, changedRange)

    // An event with before and count both 0 gives a one-point range such as 5..5, and it never
    // matches.
    if (changedRange.first == changedRange.last) return null

    for (match in Regex(regex).findAll(s)) {
      val position = groupPosition
      if (match.groups.size > position) {
        val group = match.groups[position]

        if (group?.range?.intersects(changedRange) ?: false) {
          DebugLog.logEvent("!! FOUND MATCH !!")
          // The match records the token text, where it starts, and whether it contains a space.
          return MentionMatch(group!!.value, group.range.first, group.value.contains(' '))
        }
      }
    }
    DebugLog.logEvent("NO MATCH")
    return null
  }

  companion object {
    var printableRegex = "[ -~]"
    var wordRegex = "\\w"
  }
}
