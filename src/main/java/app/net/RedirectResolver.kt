/*
 * Resolves a URI with one request that does not follow redirects. A 301 or 302 yields the Location
 * target. Any other status, or a URL, I/O or syntax failure, returns the original URI unchanged.
 */
package app.net

import android.content.Context
import app.log2.DebugLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import uk.co.valroro.model.AuthenticationToken

class RedirectResolver {

    /** Resolve whether a url points to the actual file url, or redirects to a new location.  */
    fun resolveRedirect(context: Context, originalUri: URI): URI {
        var url = originalUri

        try {
            val connection = originalUri.toURL().openConnection() as HttpURLConnection
            val authenticationToken = AuthenticationToken.load(context)

            if (authenticationToken != null) {
                // Credentials are only sent when a stored token exists, so the server can answer
                // protected URLs with their redirect.
                connection.setRequestProperty("X-Secret-Id", authenticationToken.secretId)
                connection.setRequestProperty("X-Secret", authenticationToken.secret)
            }

            // Without this the connection would follow the redirect itself, and the 3xx response
            // code and Location header would not be seen here.
            connection.instanceFollowRedirects = false
            connection.connect()

            // Only 301 and 302 are matched; codes such as 303 or 307 fall through and keep the
            // original URI.
            when (connection.responseCode) {
                HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP -> {
                    val location = connection.getHeaderField("Location")

                    // Removes a literal "Location: " prefix if the header value carries one;
                    // otherwise the value is used as is.
                    val redirectUrl = location.replace("Location: ", "")

                    DebugLog.d(redirectUrl)

                    url = URI(redirectUrl)
                }
            }
        } catch (e: MalformedURLException) {
            DebugLog.d(e.message)
        } catch (e: IOException) {
            DebugLog.d(e.message)
        } catch (e: URISyntaxException) {
            DebugLog.d(e.message)
        }

        return url
    }
}
