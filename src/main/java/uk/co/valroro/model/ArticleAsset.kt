/*
 * The nested classes follow the JSON nesting of asset and then file. Because every parameter of
 * Asset and AssetFile has a default, a missing key leaves the counts at 0 and the file and
 * publicUrl null.
 */
package uk.co.valroro.model

/**
 * An article as the server sends it under "asset": its id, its file and how often it was
 * commented on and liked.
 */
class ArticleAsset(val asset: Asset) {

    class Asset(
            val id: Long = 0,
            val file: AssetFile? = null,
            val commentsCount: Int = 0,
            val likesCount: Int = 0
    )

    /**
     * The article's file; publicUrl is the address it can be shared under, null when it may not
     * be shared.
     */
    class AssetFile(val publicUrl: String? = null)
}
