package uk.co.valroro.dialogs

/**
 * Told when a dialog closes ([app.dialogs.Dismissable]), under the name the archive screens use.
 */
typealias Dismissable = app.dialogs.Dismissable
