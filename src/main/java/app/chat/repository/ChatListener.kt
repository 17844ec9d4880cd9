package app.chat.repository

/**
 * Receives chat events as strings.
 */
interface ChatListener {

	/**
	 * Each event arrives as an unparsed string.
	 */
	fun onEvent(event: String)
}
