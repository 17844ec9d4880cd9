/*
 * Background task that turns a URI string into the URI that RedirectResolver resolves it to,
 * logging both. The string result is left for subclasses to use, and strings that do not parse are
 * passed through unchanged.
 */
package app.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URI;

import app.log2.DebugLog;
import app.net.RedirectResolver;

public abstract class UriResolveTask extends AsyncTask<Void, Void, String> {
    public final Context context;
    public final String uriString;

    public UriResolveTask(Context context, String uriString) {
        this.context = context;
        this.uriString = uriString;
    }

    @Override
    public String doInBackground(Void... params) {
        // A malformed URI string makes URI.create throw here; the original string is then returned unresolved.
        URI uri;
        try {
            uri = URI.create(this.uriString);
        } catch (IllegalArgumentException e) {
            return this.uriString;
        }
        // Runs on the task's worker thread; the resolver's result is converted with toString,
        // logged next to the input, and becomes the task result.
        String redirectUri = new RedirectResolver().resolveRedirect(this.context, uri).toString();
        DebugLog.logEvent(this.uriString, redirectUri);
        return redirectUri;
    }
}
