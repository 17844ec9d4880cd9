/*
 * Holds one foreground flag in a BehaviorSubject that starts as false. The two calls push new
 * values, and foregroundChanges gives each subscriber the current value and then only real
 * changes.
 */
package app.client.core.menu

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Behind the navigation menu: one for the app, told by the application when the app comes back
 * to the screen and when it leaves it (two seconds after the last screen paused), so the menu can
 * bring what it shows up to date when the user returns.
 */
@Singleton
class MenuPresenter @Inject constructor() {

    // Told from the main thread (foreground) and from the background timer's thread.
    private val foreground = BehaviorSubject.createDefault(false).toSerialized()

    /**
     * True while the app is on screen; a subscriber gets the current value first.
     */
    fun foregroundChanges(): Observable<Boolean> = foreground.distinctUntilChanged()

    fun onAppForegrounded() {
        // Calling this twice in a row reaches subscribers once, because distinctUntilChanged drops
        // the repeated true.
        foreground.onNext(true)
    }

    fun onAppBackgrounded() {
        foreground.onNext(false)
    }
}
