package app.data

/** The purchase event tracker under the name the sticker pack dialog gives it. */
typealias FacebookEvents = PurchaseEventTracker
