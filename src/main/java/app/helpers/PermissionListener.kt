/*
 * PermissionHelper calls onSuccess after a full grant and onFailed otherwise.
 */
package app.helpers

/**
 * Told whether the permissions asked through [PermissionHelper] were granted.
 */
interface PermissionListener {
    fun onSuccess()

    fun onFailed()
}
