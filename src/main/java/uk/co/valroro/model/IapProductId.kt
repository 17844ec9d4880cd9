/*
 * Both fields may be missing from the configuration; productId then stays null and consumable
 * stays false.
 */
package uk.co.valroro.model

/**
 * One Android store entry of a product, and whether buying it is used up on use.
 */
class IapProductId(
        val productId: String? = null,
        val consumable: Boolean = false
) {
    override fun toString(): String = "IapProductId(productId=$productId, consumable=$consumable)"
}
