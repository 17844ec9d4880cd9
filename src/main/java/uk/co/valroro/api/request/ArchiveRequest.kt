/*
 * Archive request values; only tag may be omitted, defaulting to null.
 */
package uk.co.valroro.api.request

class ArchiveRequest(
        val folderId: Long?,
        val assetType: String?,
        val isFolders:Boolean ,
        val tag: String? = null)
