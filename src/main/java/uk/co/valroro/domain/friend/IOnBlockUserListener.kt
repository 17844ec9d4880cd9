/*
 * A single no-argument callback; implementers decide what blocking does.
 */
package uk.co.valroro.domain.friend

/**
 * A screen that can block the user it shows, when asked from its menu.
 */
interface IOnBlockUserListener {
    fun onBlockUser()
}
