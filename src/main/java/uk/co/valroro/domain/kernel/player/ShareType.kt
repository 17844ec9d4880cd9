/*
 * Chooses the target that a post's share link is sent to.
 */
package uk.co.valroro.domain.kernel.player

/**
 * Where a post's share link goes: the Facebook share dialog, the Twitter composer or the system
 * share sheet.
 */
enum class ShareType {
    FACEBOOK,
    TWITTER,
    ALL
}
