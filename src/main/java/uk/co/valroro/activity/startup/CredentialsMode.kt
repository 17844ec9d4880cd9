/*
 * The lower-case constant names are the exact strings that name() gives and valueOf accepts.
 */
package uk.co.valroro.activity.startup

/**
 * How the user is signing in or registering: with an email and password, or through a Facebook or
 * Google account.
 */
enum class CredentialsMode {
    email,
    facebook,
    gmail
}
