package repository.settings.model

/**
 * True when the new email must be confirmed.
 */
class SettingsChangeResponse(val requiresConfirmation: Boolean) {

    /**
     * The same flag under the name the settings screens read.
     */
    val isRequiresConfirmation: Boolean
        get() = requiresConfirmation
}
