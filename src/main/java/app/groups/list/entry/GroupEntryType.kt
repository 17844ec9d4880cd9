/*
 * Lists entry kinds; the footer entry uses its constant's name as id.
 */
package app.groups.list.entry

enum class GroupEntryType {
    GROUP_FOOTER,
}
