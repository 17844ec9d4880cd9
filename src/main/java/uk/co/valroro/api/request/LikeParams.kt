/*
 * Like target; getLikeTypeStr returns the AssetType constant's name, such as posts.
 */
package uk.co.valroro.api.request

import uk.co.valroro.api.AssetType

class LikeParams(
    val type: AssetType,
    val id: Long){

    fun getLikeTypeStr(): String {
        return type.name
    }
}
