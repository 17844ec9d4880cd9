// Stand-in for AndroidVideoCache (com.danikula:videocache) CacheListener: that library is not
// served by the package registries reachable here. Only what the app uses is written.
package com.danikula.videocache;

import java.io.File;

/** Told how much of a url's data is cached in cacheFile. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
