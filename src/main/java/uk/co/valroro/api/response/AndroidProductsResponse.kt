package uk.co.valroro.api.response

/**
 * The Play Store product ids that sell a purser product.
 */
class AndroidProductsResponse(val androidProducts: List<String>?) {

    /**
     * A missing list gives an empty array.
     */
    fun productsIdsArray(): Array<String> = androidProducts?.toTypedArray() ?: arrayOf()
}
