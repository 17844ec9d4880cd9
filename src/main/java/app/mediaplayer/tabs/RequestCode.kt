/*
 * Request codes identified by their ordinal, with a lookup from an ordinal back to its code.
 */
package app.mediaplayer.tabs

enum class RequestCode {
    PICK_MEDIA,
    PICK_CAMERA,
    PICK_VIDEO,
    PICK_MEDIA_VIDEO,
    PICK_GIPHY,
    BUY_STICKER_REQUEST_CODE,
    JUST_CREATED_NEW_POST,
    GOOGLE_SIGN_IN,
    SUBSCRIPTION_PAGE_REQUEST,
    SHARE_CHOOSER_REQUEST,
    POST_UPDATED,
    MEDIAPICKERFRAGMENT_PHOTO_CAMERA,
    MEDIAPICKERFRAGMENT_VIDEO_CAMERA,
    MEDIAPICKERFRAGMENT_PHOTO_GALLERY,
    MEDIAPICKERFRAGMENT_MULTIPLE_PHOTO_GALLERY,
    MEDIAPICKERFRAGMENT_VIDEO_GALLERY,
    ACCESS_PDF_REQUEST,
    DOWNLOAD_PDF_REQUEST,
    CHANGE_AVATAR,
    COARSE_LOCATION,
    WEBVIEW_FILE_LOAD,
    STREAM_REQUEST,
    PROFILE_CHANGED,
    GROUP_INFO,
    SELECT_GROUP;

    companion object {
        /**
         * The map is built from declaration order, so reordering or inserting constants changes
         * which ordinal maps to which code; fromOrdinal returns null for an ordinal with no
         * constant.
         */
        private val byOrdinal = RequestCode.values().associateBy({ it.ordinal }, { it })
        fun fromOrdinal(ordinal: Int) = byOrdinal[ordinal]
    }
}
