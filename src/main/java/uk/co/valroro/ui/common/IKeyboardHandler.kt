package uk.co.valroro.ui.common

/**
 * A screen that opens and closes the soft keyboard itself, as its search field needs.
 */
interface IKeyboardHandler
