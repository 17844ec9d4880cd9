package uk.co.valroro.api.request

/**
 * Google sign-in payload; the one-argument constructor leaves appsflyerId null.
 */
open class GoogleSignInRequest(
        var googleToken: String?,
        var appsflyerId: String?)
{
    constructor(googleToken: String?) : this(googleToken, null)
}
