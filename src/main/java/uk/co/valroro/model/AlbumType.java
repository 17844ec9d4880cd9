/*
 * Lists album kinds, each paired with a lowercase string exposed as serverName.
 */
package uk.co.valroro.model;

public enum AlbumType {
    EXCLUSIVE("exclusive"),
    ALBUM("album"),
    EP("ep"),
    SINGLE("single");
    public final String serverName;

    AlbumType(String name) {
        this.serverName = name;
    }

    public String getServerName() {
        return this.serverName;
    }
}
