/*
 * Maps service names to enum constants, falling back to NONE.
 */
package uk.co.valroro.disciple.core.kernel.model.value

enum class UrlType(val value: String) {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    SOUNDCLOUD("soundcloud"),
    SPOTIFY("spotify"),
    LINKEDIN("linkedin"),
    TWITTER("twitter"),
    REDDIT("reddit"),
    NONE("");

    companion object {
        /**
         * Scans every constant and keeps the last match; an unknown name yields NONE.
         */
        fun getByName(name: String): UrlType {
            var type = UrlType.NONE

            UrlType.values().forEach {
                if (it.value == name) {
                    type = it
                }
            }

            return type
        }
    }
}
