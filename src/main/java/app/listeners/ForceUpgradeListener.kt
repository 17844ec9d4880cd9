package app.listeners

/**
 * Told when the server says this version of the app must (HARD) or should (SOFT) be upgraded.
 */
interface ForceUpgradeListener {

    enum class ForceUpgradeType {
        HARD,
        SOFT
    }

    fun onShowForceUpgrade(forceUpgradeType: ForceUpgradeType?)
}
