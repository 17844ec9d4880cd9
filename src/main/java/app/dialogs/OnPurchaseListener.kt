package app.dialogs

/**
 * Told to close once a sticker pack has been bought from its details dialog; the comment box
 * hands a Dismissable for it.
 */
typealias OnPurchaseListener = Dismissable
