package uk.co.valroro.domain.kernel.player

import h.h.a.b.c0.f_2
import uk.co.valroro.video.VodPlayer

// Player listener that ignores every event
class NoOpPlayerListener : VodPlayer.Listener {
    /**
     * Every callback is left empty on purpose, so this can stand wherever a listener is required
     * but the events are not needed.
     */
    override fun onDroppedFrames(count: Int, elapsedMs: Long) {}

    override fun onDecoderInitialized(index: Int, time: Long, first: Int, second: Int, format: f_2, initializedTime: Long, initializationDuration: Long) {}

    override fun onLoadCompleted(index: Int, time: Long, first: Int, second: Int, format: f_2, startTime: Long, endTime: Long, bytesLoaded: Long, elapsed: Long) {}

    override fun onDecoderInputFormatChanged(format: f_2, index: Int, time: Long) {}

    override fun onDecoderReady(decoderName: String, timestamp: Long, duration: Long) {}

    override fun onAudioUnderrun(index: Int, time: Long, duration: Long) {}

    override fun onInputFormatChanged(format: f_2, index: Int, time: Long) {}
}
