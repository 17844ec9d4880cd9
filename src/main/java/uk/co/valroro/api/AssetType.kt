/*
 * Renaming a constant changes the request path, so each name must match a server collection
 * exactly.
 */
package uk.co.valroro.api

/**
 * The kind of item a like or comment is made on. The constant's name is sent as the first path
 * segment (/api/v1/{type}/{id}/...), so the names match the server's collections.
 */
enum class AssetType {
    posts,
    files
}
