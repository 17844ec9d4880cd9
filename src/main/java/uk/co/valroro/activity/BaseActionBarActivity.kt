package uk.co.valroro.activity

/**
 * The activity base with the toolbar, [app.activity.base.BaseActionBarActivity], under the name
 * the screens of this package and their callers use.
 */
typealias BaseActionBarActivity = app.activity.base.BaseActionBarActivity
