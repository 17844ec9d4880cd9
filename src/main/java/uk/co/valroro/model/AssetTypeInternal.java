/*
 * Holds the asset type string sent to the server; only images and videos have one, and the others
 * carry null.
 */
package uk.co.valroro.model;

public enum AssetTypeInternal {
    IMAGE_ASSET("image"),
    VIDEO_ASSET("video"),
    AUDIO_ASSET(null),
    NO_ASSET(null),
    UNKNOWN_ASSET(null);

    public final String serverAssetType;

    AssetTypeInternal(String serverAssetType) {
        this.serverAssetType = serverAssetType;
    }

    public String getServerAssetType() {
        return serverAssetType;
    }
}
