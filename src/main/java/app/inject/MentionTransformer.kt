/*
 * Gives BaseTransformer '@' as its delimiter, along with the pattern and the group number that
 * holds a mention's text.
 */
package app.inject

class MentionTransformer : BaseTransformer('@') {

  /**
   * Group 1 is line start or a whitespace character; group 2 is the delimiter and the printable
   * characters after it up to the next delimiter, so a name with spaces stays one mention.
   */
  override val regex: String
    get() = "(^|\\s)([" + delim + "][^" + delim + "\\n]*)"

  override val groupPosition: Int
    get() = 2
}
