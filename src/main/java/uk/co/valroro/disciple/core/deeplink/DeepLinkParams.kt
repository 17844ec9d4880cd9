/*
 * Turns a deep link path into typed parameters: create picks a factory by request type and applies
 * it to the path, with GenericId used for unmapped types. Each subclass reads path segment 1 once,
 * at construction. Wall and HashTag take id from the constructor, and the factory leaves it null.
 */
package uk.co.valroro.disciple.core.deeplink

sealed class DeepLinkParams(val path: DeepLinkPath) {

    abstract val id: Long?

    class Messages(path: DeepLinkPath) : DeepLinkParams(path) {
        val conversationId: Long? = path.safeLongParam(1)
        override val id: Long? = conversationId
    }

    class Friends(path: DeepLinkPath) : DeepLinkParams(path) {
        val friendId: Long? = path.safeLongParam(1)
        override val id: Long? = friendId
    }

    class Wall(path: DeepLinkPath, override val id: Long? = null) : DeepLinkParams(path) {
        val key: String? = path.safeParam(1)
    }

    class Archive(path: DeepLinkPath) : DeepLinkParams(path) {
        override val id: Long? = path.safeLongParam(1)

        /**
         * The string comes first, so a missing segment simply gives false.
         */
        fun allContent(): Boolean = "allcontent" == path.safeParam(1)

        fun hasParams(): Boolean = path.safeParam(1) != null
    }

    class HashTag(path: DeepLinkPath, override val id: Long? = null) : DeepLinkParams(path) {

        fun hash(): String? {
            val hash = path.safeParam(1)
            hash ?: return null
            // Adds "#" only when it appears nowhere in the segment. For example, "tag" becomes
            // "#tag", while "#tag" and "a#b" pass unchanged.
            return if (!hash.contains("#")) {
                "#$hash"
            } else {
                hash
            }
        }
    }

    class GenericId(path: DeepLinkPath) : DeepLinkParams(path) {
        override val id: Long? = path.safeLongParam(1)
    }

    companion object {

        /**
         * Four request types share the Wall parsing.
         */
        private val paramsFactory = mapOf<DeepLinkRequestType, (DeepLinkPath) -> DeepLinkParams>(
                DeepLinkRequestType.MESSAGES to { Messages(it) },
                DeepLinkRequestType.FRIENDS to { Friends(it) },
                DeepLinkRequestType.WALLS to { Wall(it) },
                DeepLinkRequestType.FAN_WALLS to { Wall(it) },
                DeepLinkRequestType.GROUPS to { Wall(it) },
                DeepLinkRequestType.IMMERSIVE to { Wall(it) },
                DeepLinkRequestType.ARCHIVE to { Archive(it) },
                DeepLinkRequestType.HASH_TAGS to { HashTag(it) }
        )

        private fun genericFactory(path: DeepLinkPath): DeepLinkParams = GenericId(path)

        // Types without a dedicated factory fall back to a plain id parameter
        fun create(type: DeepLinkRequestType, path: DeepLinkPath): DeepLinkParams? {
            // Every factory builds a non-null instance, so this never returns null despite the
            // nullable type.
            return paramsFactory.getOrElse(type, { ::genericFactory })(path)
        }
    }
}
