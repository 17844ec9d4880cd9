/*
 * The three share destinations, with their constant names in lowercase as written.
 */
package app.activity.injection

enum class ShareTarget {
    email,
    facebook,
    gmail
}
