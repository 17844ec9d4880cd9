/*
 * The set of dialog states the view model posts. Each state keeps its values private behind getter
 * functions. As the view model fills it, ValidState carries either an error or a helper line,
 * together with whether saving is enabled.
 */
package uk.co.talrolor.domain.settings.name

/**
 * What the change-name dialog shows: the state of the name being typed, a failed change, or the
 * name that was saved.
 */
sealed class ChangeNameDialogView {

    class ValidState(
        private val enabled: Boolean,
        private val error: String?,
        private val helper: String?
    ) : ChangeNameDialogView() {
        fun isEnabled(): Boolean = enabled
        fun errorMessage(): String? = error
        fun helperMessage(): String? = helper
    }

    class ErrorState(private val text: String) : ChangeNameDialogView() {
        fun message(): String = text
    }

    class SuccessState(private val newName: String) : ChangeNameDialogView() {
        fun name(): String = newName
    }
}
