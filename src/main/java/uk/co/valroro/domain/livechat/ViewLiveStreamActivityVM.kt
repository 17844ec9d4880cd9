package uk.co.valroro.domain.livechat

/**
 * The live stream screen's name for its view model.
 */
typealias ViewLiveStreamActivityVM = app.chat.ui.ViewLiveStreamVM
