package uk.co.valroro.domain.livechat

/**
 * The live chat screen's name for the broadcasting artist's view model.
 */
typealias ChatBroadcastViewModel = app.chat.ui.ArtistBroadcastActivityVM
