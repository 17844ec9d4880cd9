/*
 * A closed set of values, so a when over it can be exhaustive.
 */
package uk.co.valroro.ui.common

/**
 * The icon at the left of the toolbar: an up arrow, a close cross, or none.
 */
enum class LeftIconMode {
    BACK,
    CLOSE,
    NONE
}
