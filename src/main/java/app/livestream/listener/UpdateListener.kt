/*
 * Declares one callback that receives each update's data as a string.
 */
package app.livestream.listener

interface UpdateListener {

    fun onUpdate(data: String)
}
