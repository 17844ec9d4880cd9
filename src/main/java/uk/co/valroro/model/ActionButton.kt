/*
 * Mirrors the core ActionButton field for field. Every parameter has a default, so a no-argument
 * constructor exists. toCore and fromCore copy the same five values in the same order, so a round
 * trip keeps all of them.
 */
package uk.co.valroro.model

import app.kernel.value.ActionButton as CoreActionButton

/**
 * The button a post may carry: its text, the link it opens, whether the link is kept from
 * non-subscribers, and the product it sells, if any.
 */
class ActionButton(
        val id: Int = 0,
        val text: String? = null,
        val url: String? = null,
        val secret: Boolean = false,
        val productName: String? = null
) {
    fun toCore() = CoreActionButton(id, text, url, secret, productName)

    companion object {
        /**
         * Null for a null core button.
         */
        fun fromCore(core: CoreActionButton?): ActionButton? =
                core?.let { ActionButton(it.id, it.text, it.url, it.secret, it.productName) }
    }
}
