/*
 * Maps the server's file-type strings onto item categories and links each category to an
 * AssetTypeInternal, which holds the asset type string sent back to the server. fromServerFileType
 * parses incoming values, and getServerAssetType then asks the linked AssetTypeInternal for its
 * string, so IMAGE gives "image", VIDEO and LIVE_STREAM give "video", and every other constant
 * gives null.
 */
package uk.co.valroro.model;

import android.text.TextUtils;

public enum ArchiveItemType {
    IMAGE(AssetTypeInternal.IMAGE_ASSET),
    VIDEO(AssetTypeInternal.VIDEO_ASSET),
    LIVE_STREAM(AssetTypeInternal.VIDEO_ASSET),
    AUDIO(AssetTypeInternal.AUDIO_ASSET),
    FOLDER(AssetTypeInternal.NO_ASSET),
    DOCUMENT(AssetTypeInternal.NO_ASSET),
    UNKNOWN(AssetTypeInternal.UNKNOWN_ASSET),
    ARTICLE(AssetTypeInternal.NO_ASSET);


    public final AssetTypeInternal assetTypeInternal;

    ArchiveItemType(AssetTypeInternal assetTypeInternal) {
        this.assetTypeInternal = assetTypeInternal;
    }

    /**
     * Null or empty input yields FOLDER. Exact, case-sensitive matches yield the five named types,
     * and anything else yields UNKNOWN, so "image" in lower case becomes UNKNOWN. LIVE_STREAM is
     * never produced here.
     */
    public static ArchiveItemType fromServerFileType(String fileType) {
        if (TextUtils.isEmpty(fileType)) {
            return FOLDER;
        }

        switch(fileType) {
            case "Document": {
                return DOCUMENT;
            }
            case "Image": {
                return IMAGE;
            }
            case "Track": {
                return AUDIO;
            }
            case "Video": {
                return VIDEO;
            }
            case "Article": {
                return ARTICLE;
            }
            default: {
                return UNKNOWN;
            }
        }
    }

    public AssetTypeInternal getAssetTypeInternal() {
        return assetTypeInternal;
    }

    public String getServerAssetType() {
        return assetTypeInternal.getServerAssetType();
    }
}
