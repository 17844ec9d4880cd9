// Stand-in for AndroidVideoCache (com.danikula:videocache) HttpProxyCacheServer: that library is
// not served by the package registries reachable here. Only the members that the app calls are
// written. This stand-in runs no local proxy and stores nothing, so it behaves as a cache that
// has nothing cached yet: urls are handed back unchanged and nothing reports as cached.
package com.danikula.videocache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpProxyCacheServer {

    private final Context context;
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The url to play: the given url itself, since nothing of it is cached. */
    public String getProxyUrl(String url) {
        return url;
    }

    /** Whether the url's data is fully cached: never, as this cache stores nothing. */
    public boolean isCached(String url) {
        return false;
    }

    /** Keeps the listener for the url; it is told of cached data, of which there is none here. */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (listeners) {
            List<CacheListener> forUrl = listeners.get(url);
            if (forUrl == null) {
                forUrl = new ArrayList<>();
                listeners.put(url, forUrl);
            }
            // Listeners stay in the map for the life of the server. Unlike the library, this stub
            // has no unregisterCacheListener or shutdown to drop them.
            forUrl.add(cacheListener);
        }
    }
}
