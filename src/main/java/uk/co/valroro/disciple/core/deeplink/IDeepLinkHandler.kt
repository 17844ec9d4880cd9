/*
 * Declares one open action per deep-link destination for an implementer to perform. Most actions
 * take an appWasDead flag that defaults to false.
 */
package uk.co.valroro.disciple.core.deeplink

interface IDeepLinkHandler {
    fun openArticle(articleId: Long, appWasDead: Boolean = false)
    fun openPost(postId: String, appWasDead: Boolean = false)
    fun openArchive(archiveFolderId: Long = -1, archiveSectionTag: String = "", appWasDead: Boolean = false)
    fun openEvents(appWasDead: Boolean = false)
    fun openEvent(eventId: Long, appWasDead: Boolean = false)
    fun openMusicTrack(albumId: Long = -1, appWasDead: Boolean = false)
    fun openFM(currentTab: Int, appWasDead: Boolean = false)
    fun openFMConversation(conversationId: Long, appWasDead: Boolean = false)
    fun openLive(appWasDead: Boolean = false)
    fun openGroupDashboard(appWasDead: Boolean = false)
    /**
     * Unlike most methods here, appWasDead has no default on openPremium and openLanding, so
     * callers must pass it.
     */
    fun openPremium(appWasDead: Boolean)
    fun openLanding(appWasDead: Boolean)
    /**
     * openWebView takes no appWasDead flag, only a nullable path and a shareable flag that
     * defaults to false.
     */
    fun openWebView(path: String?, shareable: Boolean = false)
    fun openGroup(groupId: String, appWasDead: Boolean = false)
    fun openGroupImmersive(groupId: String, appWasDead: Boolean = false)
}
