/*
 * Holds an optional Android minimum version string, which toString prints.
 */
package uk.co.valroro.model

class MinSupportedVersion {
    val android: String? = null

    override fun toString(): String {
        return "MinSupportedVersion{" +
            "android='" + android + '\'' +
            '}'
    }
}
