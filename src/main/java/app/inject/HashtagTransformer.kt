/*
 * Finds '#' tags that start the text or follow whitespace or '+'; group 2 is the tag itself.
 */
package app.inject

class HashtagTransformer : BaseTransformer('#') {

  override val regex: String
    get() = "(^|[\\s+])([" + delim + "]" + wordRegex + "[^" + delim + "\\s]*)"

  override val groupPosition: Int
    get() = 2
}
