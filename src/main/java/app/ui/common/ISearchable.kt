package app.ui.common

/**
 * A screen whose toolbar shows a search indicator, set through its action bar settings.
 */
interface ISearchable
