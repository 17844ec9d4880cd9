/*
 * Declares one singleton with no members, so every reference is the same instance.
 */
package app.list

object ListStateMarker
