/*
 * toString lists the name, the ids and each Android entry through IapProductId's own toString, so
 * a logged product shows its store ids.
 */
package uk.co.valroro.model

/**
 * An in-app product as the configuration lists it: its name, the store ids it goes by, and its
 * Android store entries.
 */
class IapProduct(
        val name: String = "",
        val ids: List<String>? = null,
        val androidProducts: List<IapProductId> = listOf()
) {
    override fun toString(): String = "IapProduct(name=$name, ids=$ids, androidProducts=$androidProducts)"
}
