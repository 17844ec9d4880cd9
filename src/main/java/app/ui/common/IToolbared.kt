package app.ui.common

/**
 * A screen with a toolbar that its fragments configure through action bar settings.
 */
interface IToolbared
