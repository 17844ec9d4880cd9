/*
 * The two kinds of header row in a member list: requests and members.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

enum class MemberListEntryHeader {
    REQUEST_HEADER,
    MEMBERS_HEADER
}
