/*
 * Singleton playback flag that pushes itself through a BehaviorSubject on each setEnabled call.
 */
package app.application

import javax.inject.Inject
import javax.inject.Singleton
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * Whether the music player is playing, for the screens that show it (the equaliser indicator in
 * the action bar): one for the app; a subscriber gets the current state first.
 */
@Singleton
class MediaPlayerState @Inject constructor() {

    private var enabled = false

    /**
     * Seeded with the holder, so a new subscriber gets it at once and reads isEnabled.
     */
    private val subject = BehaviorSubject.create(this)

    fun isEnabled(): Boolean = enabled

    /**
     * Told by the player when playback starts or stops.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // Emits even when the value is unchanged, so subscribers see every call.
        subject.onNext(this)
    }

    fun asObservable(): Observable<MediaPlayerState> = subject
}
