package repository.settings.model

/**
 * True when the new email must be confirmed.
 */
class SettingsChangeResponse(val requiresConfirmation: Boolean)
