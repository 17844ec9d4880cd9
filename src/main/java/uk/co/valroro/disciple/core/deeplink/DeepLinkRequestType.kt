/*
 * Maps a parsed deep link to a destination type, using the first path segment and, for purchases
 * only, the second. Any absolute http(s) link is HTTP whatever its path, and anything unmatched is
 * UNKNOWN.
 */
package uk.co.valroro.disciple.core.deeplink

enum class DeepLinkRequestType {
    LIVE,
    HTTP,
    POSTS,
    WALLS,
    FAN_WALLS,
    GROUPS,
    IMMERSIVE,
    PURCHASES_PREMIUM,
    PROFILE,
    MUSIC,
    ARCHIVE,
    EVENTS,
    FRIENDS,
    MESSAGES,
    ARTICLES,
    HASH_TAGS,
    USERS,
    LANDING_SECTION,
    GROUP_DASHBOARD,
    UNKNOWN;

    companion object {
        fun create(path: DeepLinkPath) =
                if (path is DeepLinkPath.Absolute) HTTP else create(path.safeParam(0), path.safeParam(1))

        /**
         * Matching is exact and case-sensitive; for example "/purchases/premium" gives
         * PURCHASES_PREMIUM, "/purchases/other" gives UNKNOWN, and a null type gives UNKNOWN.
         */
        fun create(type: String?, subtype: String?) = when (type) {
            "walls" -> WALLS
            "fanwalls" -> FAN_WALLS
            "groups" -> GROUPS
            "posts" -> POSTS
            "articles" -> ARTICLES
            "hashtags" -> HASH_TAGS
            "users" -> USERS
            "purchases" -> if (subtype == "premium") PURCHASES_PREMIUM else UNKNOWN
            "friends" -> FRIENDS
            "profile" -> PROFILE
            "immersive" -> IMMERSIVE
            "archive", "folders" -> ARCHIVE
            "live" -> LIVE
            "landingsection" -> LANDING_SECTION
            "messages" -> MESSAGES
            "events" -> EVENTS
            "groupdashboard" -> GROUP_DASHBOARD
            "music" -> MUSIC
            else -> UNKNOWN
        }
    }
}
