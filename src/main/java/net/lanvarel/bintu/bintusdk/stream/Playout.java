/*
 * Holds a playout URL and its Type; the constructor overwrites both field defaults, so either may
 * end up null.
 */
package net.lanvarel.bintu.bintusdk.stream;

import java.net.URL;

public class Playout {

    public URL url = null;
    public Type type = Type.UNKNOWN;

    public Playout(URL url, Type type) {
        this.url = url;
        this.type = type;
    }

    public URL getPlayoutUrl() {
        return url;
    }

    public Type getType() {
        return type;
    }
}
