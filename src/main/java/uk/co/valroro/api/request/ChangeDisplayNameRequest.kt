package uk.co.valroro.api.request

/**
 * Body of a display name change, sent as "display_name".
 */
data class ChangeDisplayNameRequest(val displayName: String)
