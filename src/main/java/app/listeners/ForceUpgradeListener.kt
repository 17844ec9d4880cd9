/*
 * Turns ModeListener mode changes into onShowForceUpgrade calls with the matching type.
 */
package app.listeners

import app.callback.ModeListener

/**
 * Told when the server says this version of the app should (SOFT) or must (HARD) be upgraded.
 * The application reports the upgrade mode to the resumed screen as a [ModeListener]; any mode
 * but NONE asks for the upgrade.
 */
interface ForceUpgradeListener : ModeListener {

    enum class ForceUpgradeType {
        SOFT,
        HARD
    }

    /**
     * The parameter is nullable, although onModeChanged always passes a value.
     */
    fun onShowForceUpgrade(forceUpgradeType: ForceUpgradeType?)

    override fun onModeChanged(mode: ModeListener.Mode) {
        when (mode) {
            ModeListener.Mode.SOFT -> onShowForceUpgrade(ForceUpgradeType.SOFT)
            ModeListener.Mode.HARD -> onShowForceUpgrade(ForceUpgradeType.HARD)
            // NONE makes no call, so the implementer is not told when an upgrade stops being
            // needed.
            ModeListener.Mode.NONE -> {
            }
        }
    }
}
