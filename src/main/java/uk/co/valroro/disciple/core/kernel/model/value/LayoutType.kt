/*
 * Maps layout names to enum constants; fromName returns the constant whose value matches exactly,
 * or null when none does.
 */
package uk.co.valroro.disciple.core.kernel.model.value

enum class LayoutType(val value: String = "") {
    CLASSIC("classic"),
    IMMERSIVE("immersive");

    companion object {
        fun fromName(v: String): LayoutType? {
            LayoutType.values().forEach {
                if (it.value == v) return it
            }
            return null
        }
    }
}
