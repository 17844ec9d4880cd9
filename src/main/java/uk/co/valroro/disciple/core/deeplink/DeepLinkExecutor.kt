/*
 * Turns parsed deep-link arguments into a single navigation action, and forwards push-notification
 * payloads to subjects that have observers. execute looks up args.type in a table of method
 * references and calls the matching handler with the navigation object, the arguments and the
 * appWasDead flag. Most handlers call deepLinkHandler() or navigationHandler() straight away,
 * while posts and walls first query a service on the io scheduler and navigate on the main thread.
 * notifications runs apart from navigation and reports whether any subject took the payload. The
 * two create overloads build DeepLinkArguments either from a JSON object or from a url plus a
 * shareable flag.
 */
package uk.co.valroro.disciple.core.deeplink

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import either.asRight
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.deeplink.DeepLinkParams.Archive
import uk.co.valroro.disciple.core.deeplink.DeepLinkParams.Friends
import uk.co.valroro.disciple.core.deeplink.DeepLinkParams.GenericId
import uk.co.valroro.disciple.core.deeplink.DeepLinkParams.HashTag
import uk.co.valroro.disciple.core.deeplink.DeepLinkParams.Messages
import uk.co.valroro.disciple.core.deeplink.DeepLinkParams.Wall
import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType.*
import uk.co.valroro.disciple.core.deeplink.stats.FmConversationSubject
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject
import uk.co.valroro.disciple.core.deeplink.stats.NotificationCountData
import app.members.api.GroupMembersService as MembersService
import app.members.PostService as PostsService

/**
 * The two services are used only by posts and walls, and the three subjects only by notifications.
 */
class DeepLinkExecutor (val postsService: PostsService, val membersService: MembersService, val fmConversationSubject: FmConversationSubject, val fmNotificationCountSubject: FmNotificationCountSubject, val fmNotificationMsgSubject: FmNotificationMsgSubject) {

    /**
     * Every handler has the same (navigation, args, Boolean) shape so it fits this map; a type
     * with no entry makes execute return null and nothing happens. FAN_WALLS and GROUPS both reuse
     * walls, and UNKNOWN and LANDING_SECTION both open the landing.
     */
    private val executors = mapOf(
            LIVE to ::live,
            HTTP to ::http,
            POSTS to ::posts,
            WALLS to ::walls,
            FAN_WALLS to ::fanWalls,
            GROUPS to ::groups,
            IMMERSIVE to ::immersive,
            PURCHASES_PREMIUM to ::purchasesPremium,
            PROFILE to ::profile,
            MUSIC to ::music,
            ARCHIVE to ::archive,
            EVENTS to ::events,
            FRIENDS to ::friends,
            MESSAGES to ::messages,
            ARTICLES to ::articles,
            HASH_TAGS to ::hashTags,
            USERS to ::users,
            GROUP_DASHBOARD to ::groupDashboard,
            LANDING_SECTION to ::landingSection,
            UNKNOWN to ::unknown
    )


    fun create(jsonObject: JsonObject) = DeepLinkArguments.create(jsonObject)


    /**
     * appWasDead is passed in the third position, so every handler receives it under the name
     * loggedIn. The result is Unit when a handler ran and null when args.type has no entry.
     */
    fun execute(deepLinkNavigation: DeepLinkNavigation, appWasDead: Boolean, args: DeepLinkArguments) = executors[args.type]?.invoke(deepLinkNavigation, args, appWasDead)


    private fun unknown(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        navigation.deepLinkHandler().openLanding(loggedIn)
    }

    private fun http(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        // path is passed on through toString, so the web view gets whatever text that
        // representation yields.
        navigation.deepLinkHandler().openWebView(args.path.toString(), args.shareable)
    }

    private fun live(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        navigation.deepLinkHandler().openLive()
    }

    /**
     * Does nothing without a params id. The post is fetched first and opened, on the main thread
     * as navigation needs, by the id the server gives; a post that can't be fetched is not opened.
     */
    private fun posts(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        // The link's id is turned into a string for the lookup, but the screen opens with the id
        // taken from the response.
        val postId = args.params?.id
        if (postId != null)
            postsService
                    .getPost(postId.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { it.isRight() }
                    .map { response -> response.asRight()!!.post.id.toString() }
                    .subscribe { post ->
                        navigation.deepLinkHandler().openPost(
                                post,
                                loggedIn
                        )
                    }
    }


    /**
     * Opens a wall only when params is a Wall with a non-null key. The group is loaded first and
     * the wall opens on the main thread, when the group could be loaded.
     */
    private fun walls(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        if (params is Wall) {
            val wallKey = params.key
            if (wallKey != null) {
                // The key serves both for the lookup and for openGroup; the loaded group itself is
                // not passed on, only its success is checked.
                membersService.getGroup(wallKey)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { if (it.isRight()) navigation.deepLinkHandler().openGroup(wallKey, loggedIn) }
            }
        }


    }

    private fun fanWalls(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        walls(navigation, args, loggedIn)
    }

    private fun groups(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        walls(navigation, args, loggedIn)
    }

    /**
     * Applies the same Wall-with-key check as walls, but opens at once without loading the group
     * first.
     */
    private fun immersive(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        if (params is Wall) {
            val wallKey = params.key
            if (wallKey != null) {
                navigation.deepLinkHandler().openGroupImmersive(wallKey, loggedIn)
            }
        }
    }

    private fun purchasesPremium(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        navigation.deepLinkHandler().openPremium(loggedIn)
    }

    private fun profile(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        navigation.navigationHandler().startAccountActivity()
    }

    private fun music(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        // With an id, that track opens through the deep-link handler; with no params or no id, the
        // music pager screen starts instead.
        val playlistId = args.params?.id

        if (playlistId != null) {
            navigation.deepLinkHandler().openMusicTrack(playlistId, loggedIn)
        } else {
            navigation.navigationHandler().startMusicPagerActivity( )
        }
    }

    /**
     * Only Archive params do anything. allContent() and a missing id both lead to openArchive(-1,
     * "archive"), while a given id goes with an empty label. For example, id 7 with allContent()
     * false gives openArchive(7, "", loggedIn).
     */
    private fun archive(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        if (params is Archive) {
            if (params.allContent()) {
                navigation.deepLinkHandler().openArchive(-1, "archive", loggedIn)
            } else {
                if (params.id != null) {
                    navigation.deepLinkHandler().openArchive(params.id!!, "", loggedIn)
                } else {
                    navigation.deepLinkHandler().openArchive(-1, "archive", loggedIn)
                }
            }
        }
    }

    private fun events(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        // A GenericId with an id of zero or more opens that event; a null or negative id, or
        // params of any other type, opens the events list. For example, id -3 opens the list.
        if (params is GenericId && params.id != null && params.id!! >= 0) {
            Log.e("XXX","open event")
            navigation.deepLinkHandler().openEvent(params.id!!, loggedIn)
        } else {
            navigation.deepLinkHandler().openEvents(loggedIn)
        }
    }

    /**
     * A Friends param with a friendId opens that friend's account and returns early. Otherwise the
     * second path segment picks the tab: a path with at least two segments whose index 1 is
     * "requests" gives TAB_REQUESTS, and anything else gives TAB_FRIENDS.
     */
    private fun friends(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        if (params is Friends) {
            val friendId = params.friendId
            if (friendId != null) {
                navigation.navigationHandler().startFriendAccountActivity(friendId)
                return
            }
        }

        if (args.path.params.size > 1 && args.path.params[1] == "requests") {
            navigation.deepLinkHandler().openFM(TAB_REQUESTS, loggedIn)
        } else {
            navigation.deepLinkHandler().openFM(TAB_FRIENDS, loggedIn)
        }


    }


    private fun messages(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        // Params of any other type open nothing, not even the messages tab.
        if (params is Messages) {
            val conversationId = params.conversationId
            if (conversationId != null) {
                navigation.deepLinkHandler().openFMConversation(conversationId)
            } else {
                navigation.deepLinkHandler().openFM(TAB_MESSAGES, loggedIn)
            }
        }
    }

    private fun articles(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val id = args.params?.id
        // Nothing opens without an id; a present id is converted with toLong for openArticle.
        if (id != null) {
            navigation.deepLinkHandler().openArticle(id.toLong(), loggedIn)
        }

    }

    private fun hashTags(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val params = args.params
        // A hash tag opens through openGroup, with its hash used as the group key; a null hash
        // opens nothing.
        if (params is HashTag) {
            val hash = params.hash()
            if (hash != null) {
                navigation.deepLinkHandler().openGroup(hash, loggedIn)
            }
        }
    }

    private fun users(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        val id = args.params?.id
        if (id != null) {
            // Any exception thrown by the conversion or by starting the activity is swallowed, so
            // a bad id simply opens nothing.
            try {
                navigation.navigationHandler().startFriendAccountActivity(id.toLong())
            } catch (ignore: Exception) {

            }
        }
    }
    private fun groupDashboard(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        navigation.deepLinkHandler().openGroupDashboard(loggedIn)
    }

    private fun landingSection(navigation: DeepLinkNavigation, args: DeepLinkArguments, loggedIn: Boolean) {
        navigation.deepLinkHandler().openLanding(loggedIn)
    }


    /**
     * Each of the three subjects is checked on its own, so one push can reach all of them. result
     * becomes true when at least one had observers. The conversation subject is only consulted for
     * a Messages param with a conversation id and receives that id as a string.
     */
    fun notifications(pn: DeepLinkArguments): Boolean {

        var result = false

        val params = pn.params
        val conversationId = (params as? Messages)?.conversationId

        if (conversationId != null) {
            if (fmConversationSubject.hasObservers(conversationId)) {
                fmConversationSubject.onNext(conversationId.toString())
                result = true
            }
        }

        if (fmNotificationCountSubject.hasObservers()) {
            fmNotificationCountSubject.onNext(NotificationCountData(pn.deepLinkStatsData))
            result = true
        }


        if (fmNotificationMsgSubject.hasObservers()) {
            fmNotificationMsgSubject.onNewPushNotification(pn)
            result = true
        }

        return result
    }

    /**
     * The url and flag are put in a JSON object, which Gson serialises to a string stored under
     * the first of JSON_ROOT_KEYS. The nested object therefore arrives as a string property, not
     * as an object, before the JSON create overload receives it.
     */
    fun create(url: String, sharable: Boolean): DeepLinkArguments {
        val jsonObject = JsonObject()
        val v2Object = JsonObject()
        v2Object.addProperty("path", url)
        v2Object.addProperty("shareable", sharable)
        jsonObject.addProperty(DeepLinkArguments.JSON_ROOT_KEYS[0], Gson().toJson(v2Object))
        return create(jsonObject)
    }

    companion object {
        /**
         * Tab indexes passed to openFM by friends and messages.
         */
        const val TAB_MESSAGES = 0
        const val TAB_FRIENDS = 1
        const val TAB_REQUESTS = 2
    }
}
