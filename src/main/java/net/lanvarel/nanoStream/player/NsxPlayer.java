/*
 * Plays an RTMP stream. A PlayerThread opens a native RTMPSource and polls it for the video and
 * audio track formats. It configures MediaCodec decoders from those formats, then loops, pulling
 * compressed frames into the decoders' input buffers. Meanwhile a VideoRenderThread releases
 * decoded frames to the Surface, and an AudioRenderThread writes decoded PCM into an AudioTrack
 * wrapped by AudioRenderer; both hold each output buffer until its presentation time, measured
 * against a wall-clock start plus a buffer delay and a pause/seek offset. NsxPlayer exposes the
 * player API, keeps the PlayerState and forwards surface, pause, seek and stop requests to the
 * current PlayerThread; setSettings must come before start(), which rejects IDLE. Outer fields
 * such as state, startTimeMillis, timestampOffset, lastResetTime and playbackCompleted are read
 * and written directly by all three thread classes, and state changes reach the listener as
 * NsxEvent codes.
 */
package net.lanvarel.nanoStream.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.Logging.LogSettings;
import net.lanvarel.nanoStream.util.NsxEvent;
import net.lanvarel.nanoStream.util.NsxResults;
import net.dortavo.rtmp.jni.MediaData;
import net.dortavo.rtmp.jni.MetaData;
import net.dortavo.rtmp.jni.RTMPSource;

import org.json.JSONException;
import org.json.JSONObject;

import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.DEBUG;
import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.ERROR;
import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.INFO;
import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.WARN;

/**
 * The inner thread classes are non-static, so they read and assign this instance's fields (state,
 * startTimeMillis, lastResetTime, playbackCompleted, timestamp fields) directly from their own
 * threads. None of these fields are guarded by a lock or declared volatile.
 */
public class NsxPlayer implements INsxPlayer {
    /**
     * Assigned by public calls on the caller's thread and by PlayerThread and both render threads.
     * start() tests it for IDLE, and stop(boolean) tests it for STOPPING/STOPPED to avoid a second
     * stop.
     */
    private PlayerState state = null;
    private PlayerThread playerThread;
    private PlayerSettings playerSettings = null;
    private Surface surface = null;
    private IPlayerEventListener playerEventListener = null;
    private Object context = null;
    private int audioVolume = 0;
    private long duration = 0;
    private MediaFormat videoFormat = null;
    private MediaFormat audioFormat = null;
    /**
     * Guards only the writes to surface in the three surface callbacks and the matching forwarding
     * to PlayerThread.setSurface, so two callbacks cannot interleave their field update and
     * decoder rebuild.
     */
    private ReentrantLock surfaceLock = null;
    /**
     * Wall-clock time of the most recent media activity. It is reset whenever a frame is queued
     * into a decoder, an output buffer is dequeued by a render thread, or playback starts or
     * resumes. The pull loop compares it with lastReadTime to detect a receive timeout.
     */
    private long startTimeMillis = 0;
    /**
     * Read by PlayerThread only when it creates a new RTMPSource, where the log path, file name
     * and native level go into Create; changing it later does not reconfigure an existing source.
     */
    private LogSettings logSettings = null;

    //Metadata stuff
    protected String metaData;
    /**
     * Appended to and removed from on the caller's thread, but iterated on the main looper when
     * delayed metadata callbacks fire.
     */
    protected List<IMetadataListener> metaDataListeners;

    // Players flags about pausing and seeking
    protected Boolean paused = false;
    /**
     * Set to true while a seek is in flight, which disables the pull loop's completion handling
     * for the 207 status and the receive-timeout check. A render thread sets it back to false when
     * it leaves SEEKING, BUFFERING or PAUSED on the next rendered buffer.
     */
    protected Boolean playbackCompleted = false;
    /**
     * While true, the first frame pulled for each track has its dts recorded and its pts/dts
     * forced to 0. The pull loop clears it after its first pass and derives timestampOffset from
     * the recorded values.
     */
    protected Boolean firstTimestampPending = true;
    /**
     * Subtracted from every pts/dts after the first pass, so timestamps become relative to the
     * earliest first-frame dts of the two tracks.
     */
    protected long timestampOffset = 0;
    /**
     * Long.MAX_VALUE means no frame was seen yet, so Math.min over the two first timestamps picks
     * whichever track actually delivered data.
     */
    protected long firstVideoTimestamp = Long.MAX_VALUE;
    protected long firstAudioTimestamp = Long.MAX_VALUE;
    /**
     * Subtracted from the elapsed time in both render threads' wait condition. It is set to the
     * dts of the first video frame read after the first pass.
     */
    protected long lastResetTime = 0;
    protected long lastAudioTime = 0;
    protected long lastVideoTime = 0;
    /**
     * Set true by the pull loop once the first timestamps are taken. The next successfully read
     * video frame consumes it by storing that frame's dts in lastResetTime.
     */
    protected boolean frameDroppingReset = false;

    /**
     * Media player implementation
     */
    public NsxPlayer() {
        // A new player stays IDLE until setSettings moves it to INITIALIZED; start() throws in
        // IDLE.
        setStateInternal(PlayerState.IDLE);
        playerSettings = new PlayerSettings();
        surface = null;
        setPlayerEventListener(null);
        setContext(null);
        // Only stores the value in audioVolume.
        setAudioVolume(80);
        playerThread = null;
        duration = 0;
        // Created once here and reused for the player's lifetime; the surface callbacks depend on
        // it being non-null.
        surfaceLock = new ReentrantLock();

        firstTimestampPending = true;
        timestampOffset = 0;
        lastResetTime = 0;

        // Metadata
        metaDataListeners = new ArrayList<>();
        metaData = "";
    }

    @Override
    public void setSettings(PlayerSettings settings) {
        // Moving to INITIALIZED is what lets start() proceed. The call also clears the formats and
        // duration published by a previous PlayerThread, so getters return null/0 until new tracks
        // are queried.
        setStateInternal(PlayerState.INITIALIZED);
        duration = 0;
        paused = false;
        playbackCompleted = false;

        // Delete old events
        videoFormat = null;
        audioFormat = null;

        // Player states
        firstTimestampPending = true;
        timestampOffset = 0;
        lastResetTime = 0;

        // The existing playerSettings instance is kept and updated through copy(). A running
        // PlayerThread holds this same reference, so it sees the new values. This needs
        // playerSettings to be non-null, which stops being true after release().
        playerSettings.copy(settings);
    }

    @Override
    public PlayerSettings getSettings() {
        // Returns a new PlayerSettings built from the internal one, so callers get a separate
        // instance rather than the object the player thread reads.
        return new PlayerSettings(playerSettings);
    }

    public FrameDroppingMode getFrameDroppingMode() {
        // Falls back to DROP_NO_FRAMES once release() has set playerSettings to null, so the pull
        // loop's frame-drop checks skip dropping.
        FrameDroppingMode ret = FrameDroppingMode.DROP_NO_FRAMES;

        if (playerSettings != null) {
            ret = playerSettings.getFrameDroppingMode();
        }
        return ret;
    }

    /**
     * Starts asynchronous playback
     */
    @Override
    public void start() throws IllegalStateException {
        // IDLE holds after construction, close() and release(); only setSettings leaves it.
        if (state.equals(PlayerState.IDLE)) {
            throw new IllegalStateException("No surface available!");
        } else {
            // Delete old events
            firstTimestampPending = true;
            timestampOffset = 0;
            firstVideoTimestamp = Long.MAX_VALUE;
            firstAudioTimestamp = Long.MAX_VALUE;
            // Starting the timeout clock now gives the new thread the full timeoutMs before the
            // pull loop reports a receive timeout.
            startTimeMillis = System.currentTimeMillis();
            paused = false;

            // Any previous PlayerThread is stopped silently and joined before a new one is made,
            // so at most one thread pulls from a source at a time.
            stop(true);
            // The thread receives the current surface and the same settings object, not a copy.
            // The track-timeout rounding in run() therefore writes back into this player's
            // settings.
            playerThread = new PlayerThread(surface, playerSettings);
            if (playerThread != null) {
                if (!playerThread.isAlive()) {
                    playerThread.start();
                    // The event with codes 0 and 4 accompanies the switch to BUFFERING. A render
                    // thread raises (0, 0) and moves to STARTED when the first decoded buffer is
                    // output.
                    setStateInternal(PlayerState.BUFFERING);
                    dispatchEvent(0, 4);
                }
            }
        }
    }

    /**
     * Underlying player stopping call. May or may not raise STOPPING and STOPPED events, depending on context.
     * @param silent True if no STOPPING and STOPPED events shall be raised
     */
    public void stop(boolean silent) {
        if (playerThread != null) {
            // Returns early if a stop is already in progress, or if the thread has already ended
            // in STOPPED. In that second case playerThread is left set.
            if (getState().equals(PlayerState.STOPPING)
                    || (getState().equals(PlayerState.STOPPED) && !playerThread.isAlive())) {
                return;
            }
            setStateInternal(PlayerState.STOPPING);
            if (!silent) {
                dispatchEvent(0, 11);
            }
            // stopPlayback only raises a flag; join() then blocks the caller until run() has
            // stopped and joined both render threads and released decoders, renderer and, unless
            // endless mode keeps it, the source.
            playerThread.stopPlayback();
            try {
                playerThread.join();
                // If join is interrupted, playerThread stays non-null and the state is still set
                // to STOPPED below.
                playerThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setStateInternal(PlayerState.STOPPED);
            if (!silent) {
                dispatchEvent(0, 1);
            }
        } else {
            // With no thread the state simply becomes STOPPED, which is also how close() reaches
            // IDLE from a never-started player.
            setStateInternal(PlayerState.STOPPED);
        }
    }

    /**
     * Stops asynchronous playback and raises a STOPPING event
     */
    @Override
    public void stop() {
        stop(false);
    }

    /**
     * Gets the {@link PlayerState} of the internal state machine
     *
     * @return current {@link PlayerState}
     */
    @Override
    public PlayerState getState() {
        return state;
    }

    /**
     * Sets the internal state
     *
     * @param stateIn New state
     */
    private void setStateInternal(PlayerState stateIn) {
        this.state = stateIn;
    }

    /**
     * Function call for dispatching player internal events
     *
     * @param what  change
     * @param extra result
     */
    private void dispatchEvent(int what, int extra) {
        // Raise event to the listener
        if (playerEventListener != null) {
            // Runs the listener synchronously on whichever thread raised the event: the caller of
            // start/stop/seekTo, the PlayerThread, a render thread or the seek AsyncTask.
            playerEventListener.onPlayerEvent(new NsxEvent(what, extra), this);
        }
    }

    /**
     * Sets the surface which the player uses to render the playback content
     *
     * @param surface Any {@link Surface} which can provide a valid
     *                {@link android.view.SurfaceHolder} will work
     */
    @Override
    public void surfaceChanged(Surface surface, int width, int height) {
        surfaceLock.lock();
        try {
            Logging.log(INFO, "NsxPlayer", "surfaceChanged: " + width + "x" + height);
            // Only the field is updated under the lock; a start() after this picks up the new
            // surface when it builds the next PlayerThread.
            this.surface = surface;

            // ...and the player thread too
            if (playerThread != null) {
                // PlayerThread.setSurface ignores the call when the surface is the same reference,
                // so a plain resize does not rebuild the video decoder.
                playerThread.setSurface(this.surface);
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Caches the surface for the given stream element
     *
     * @param surface Any {@link Surface} which can provide a valid
     *                {@link android.view.SurfaceHolder} will work
     */
    @Override
    public void surfaceCreated(Surface surface) {
        surfaceLock.lock();
        try {
            Logging.log(INFO, "NsxPlayer", "surfaceCreated");
            // Unlike surfaceChanged, this only caches the surface and does not forward it to a
            // running PlayerThread.
            this.surface = surface;
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Releases the reference to the surface which the player uses to deliver rendering results.
     *
     * @param surface {@link Surface} to be released
     */
    @Override
    public void surfaceDestroyed(Surface surface) {
        surfaceLock.lock();
        try {
            Logging.log(INFO, "NsxPlayer", "surfaceDestroyed");
                this.surface = null;

            // ...and the player thread too
            if (playerThread != null) {
                // A null surface makes the player thread recreate the video decoder without an
                // output surface and tell its render thread to discard frames instead of rendering
                // them.
                playerThread.setSurface(null);
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Sets the {@link IPlayerEventListener} of this class which is called for status changes
     * concerning the player
     *
     * @param listener Callback listener
     */
    @Override
    public void setPlayerEventListener(IPlayerEventListener listener) {
        playerEventListener = listener;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    /**
     * @return current {@link Object}
     */
    @Override
    public Object getContext() {
        return context;
    }

    @Override
    public void addMetaDataListener(IMetadataListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per metadata update.
        metaDataListeners.add(listener);
    }

    @Override
    public void removeMetaDataListener(IMetadataListener listener) {
        metaDataListeners.remove(listener);
    }

    @Override
    public void setAudioVolume(int volume) {
        this.audioVolume = volume;
    }

    @Override
    public int getAudioVolume() {
        return audioVolume;
    }

    @Override
    public void seekTo(int msec) {
        if (playerThread != null) {
            // Forward the seek to the player thread
            playerThread.seekTo(msec);
        }
    }

    @Override
    public Boolean canPrepare() {
        return false;
    }

    @Override
    public Boolean canPrepareAsync() {
        return false;
    }

    /**
     * Returns whether this media player can be paused
     *
     * @return always true
     */
    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * Returns whether this media player supports seeking forwards
     *
     * @return false if: <- The media player does not support a "seek forward" request
     * <- This is a live streaming scenario true if: <- The media player supports
     * "seek forward" <- This is a pre-recorded content scenario
     */
    @Override
    public boolean canSeekForward() {
        if (playerThread != null) {
            // canSeek is read from the source after track information is queried; before that, and
            // with no thread, the result is false.
            return playerThread.canSeek();
        } else {
            return false;
        }
    }

    /**
     * Returns whether this media player supports seeking backwards
     *
     * @return false if: <- The media player does not support a "seek backward" request
     * <- This is a live streaming scenario true if: <- The media player supports
     * "seek backward" <- This is a pre-recorded content scenario
     */
    @Override
    public boolean canSeekBackward() {
        if (playerThread != null) {
            return playerThread.canSeek();
        } else {
            return false;
        }
    }

    /**
     * Gets the duration of the real time media data which is currently being played back
     *
     * @return Duration in milliseconds
     */
    @Override
    public int getDuration() {
        // duration is taken from rtmpSource.GetDuration() once a track is found; the cast to int
        // truncates values above Integer.MAX_VALUE milliseconds.
        return (int) duration;
    }

    /**
     * Gets the playback timestamp
     *
     * @return Current playback timestamp in milliseconds since beginning of playback session
     */
    @Override
    public int getCurrentPosition() {
        if (playerThread != null) {
            // The position comes from the pts of the last buffer dequeued by the video render
            // thread, or by the audio one when there is no video. After the first pass, pts values
            // are relative to timestampOffset.
            return playerThread.getCurrentPositionMs();
        } else {
            return 0;
        }
    }

    /**
     * Gets the buffer level
     *
     * @return always 0
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void prepareAsync() {

    }

    /**
     * Closes this instance of the player without raising stop events
     */
    @Override
    public void close() {
        // Stops without STOPPING/STOPPED events and then forces IDLE, so start() needs a new
        // setSettings call afterwards.
        stop(true);
        setStateInternal(PlayerState.IDLE);
    }

    /**
     * Releases the resources of the player
     */
    @Override
    public void release() {
        close();

        // After this point setSettings would call copy on null, so a released player cannot be
        // configured again.
        playerSettings = null;
        playerEventListener = null;
        playerThread = null;
        setStateInternal(PlayerState.IDLE);
    }

    /**
     * Checks whether this {@link NsxPlayer} is currently in playback.
     *
     * @return {@code true} if this player is in playback, {@code false} otherwise
     */
    @Override
    public boolean isPlaying() {
        // Copying the field into a local keeps the null check and isAlive() on the same object
        // even if another thread nulls playerThread in between.
        Thread workerThread = playerThread;
        return workerThread != null && workerThread.isAlive();
    }

    @Override
    public void pause() {
        if (playerThread != null) {
            // isPaused() returns the thread's canPause flag from the source, so a pausable stream
            // toggles between pause and resume based on the outer paused flag. A stream that
            // cannot pause is stopped with events instead.
            if (playerThread.isPaused()) {
                if (!paused) {
                    // Pause
                    playerThread.pause();
                    paused = true;
                } else {
                    // Resume
                    playerThread.resumePlayback();
                    paused = false;
                }
            } else {
                stop(false);
            }
        } else {
            // With no player thread, this only sets the state to STOPPED, without events.
            stop(true);
        }
    }

    @Override
    public void setLogSettings(LogSettings settings) {
        logSettings = settings;
        // Only the Java logging side is applied here; the native log settings take effect when
        // PlayerThread next creates an RTMPSource.
        if (logSettings != null) {
            Logging.setApplicationLogLevel(settings.getLogLevel());
            Logging.enableLog(settings.getLogEnabled());
        }
    }

    @Override
    public MediaFormat getVideoFormat() {
        // Null until a PlayerThread has queried a video track and published its format;
        // setSettings clears it again.
        return videoFormat;
    }

    @Override
    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     *  Audio renderer based on {@link AudioTrack}
     */
    public class AudioRenderer
    {
        /**
         * Replaced by reconfigure on a format change. audioLock keeps play, stop and reconfigure
         * from running against a track that is being swapped.
         */
        private AudioTrack audioTrack = null;
        private final Object audioLock = new Object();

        public AudioRenderer(int streamType, int sampleRate, int channelConfig, int audioFormat,
                                int bufferSize, int mode) throws IllegalArgumentException {

            // The constructor passes its arguments straight to AudioTrack, which can throw
            // IllegalArgumentException for an unsupported combination.
            audioTrack = new AudioTrack(streamType, sampleRate, channelConfig,
                        audioFormat, bufferSize, mode);
        }

        public void play() throws IllegalStateException {
            synchronized (audioLock) {
                if(audioTrack != null) {
                    audioTrack.play();
                }
            }
        }

        public void stopPlayback() throws IllegalStateException {
            synchronized (audioLock)
            {
                if(audioTrack != null) {
                    audioTrack.stop();
                }
            }
        }

        public void release() {
            if(audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }

        /**
         * Rebuilds the AudioTrack only when the new format carries both sample rate and channel
         * count and either differs from the current track. It returns true only after such a
         * rebuild; an unchanged, incomplete or null format returns false.
         */
        public boolean reconfigure(final MediaFormat audioFormat)
        {
            synchronized (audioLock) {
                if(audioTrack == null || audioFormat == null) {
                    return false;
                }
                int sampleRate = audioTrack.getSampleRate();
                int channelCount = audioTrack.getChannelCount();

                if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) && audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    int newSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int newChannelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                    // Example: a track at 44100 Hz stereo receiving a 48000 Hz stereo format is
                    // paused, flushed and released, then recreated at 48000 Hz; a second 48000 Hz
                    // stereo format leaves it alone.
                    if (sampleRate != newSampleRate || channelCount != newChannelCount) {
                        Logging.log(INFO, "NsxPlayer", "Switching audio format");
                        audioTrack.pause();
                        audioTrack.flush();
                        audioTrack.release();
                        audioTrack = null;
                        // Any channel count other than 1 maps to stereo output, so a format with
                        // more than two channels is still played as two-channel PCM.
                        int channelOutConfig = newChannelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                        int minBufferSize = AudioTrack.getMinBufferSize(newSampleRate,
                                channelOutConfig,
                                AudioFormat.ENCODING_PCM_16BIT);
                        // The new track uses the same parameters as the initial one in
                        // PlayerThread.run: music stream, 16-bit PCM, streaming mode and twice the
                        // minimum buffer size.
                        audioTrack = new AudioTrack(
                                AudioManager.STREAM_MUSIC,
                                newSampleRate,
                                channelOutConfig,
                                AudioFormat.ENCODING_PCM_16BIT,
                                (int) (minBufferSize * 2.0),
                                AudioTrack.MODE_STREAM);
                        if (audioTrack != null) {
                            audioTrack.play();
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            // Passes through to AudioTrack.write, returning its byte count or error code; -1 means
            // there is no track.
            if (audioTrack != null) {
                return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
            }
            return -1;
        }
    }

    /**
     * Thread that takes decoded audio from the {@link MediaCodec} and writes it to the {@link AudioRenderer}
     */
    public class AudioRenderThread extends Thread
    {
        private MediaCodec audioCodec = null;
        private AudioRenderer audioOutput = null;
        private boolean stopRequested = false;
        private boolean endOfStreamRequested = false;
        /**
         * Holds a wall-clock millisecond value (startTimeDelayed from PlayerThread), not
         * microseconds; it is subtracted from System.currentTimeMillis() in the render wait.
         */
        private long startOffsetUs = 0;
        /**
         * The media position in milliseconds at which rendering resumes after a pause or seek. It
         * is added to elapsed wall time so that buffers near that pts are due right after the new
         * start time.
         */
        private long pauseOffset = 0;
        private Boolean paused = false;
        private int currentPositionMs = 0;

        public AudioRenderThread(MediaCodec audio, AudioRenderer audioOutput)
        {
            this.audioCodec = audio;
            this.audioOutput = audioOutput;
        }

        // Start rendering
        public void startRendering(final long startTime) {
            // Must be called once: start() on a Thread that has already run throws
            // IllegalThreadStateException. Later restarts go through resume().
            startOffsetUs = startTime;
            start();
        }

        // Exercise end-of-stream request
        public void requestEndOfStream() {
            endOfStreamRequested = true;
        }

        // Pausing stream
        public void pauseRendering() {
            paused = true;
        }

        /**
         * Loops until stopped, interrupted or an end-of-stream buffer is seen. It drains the
         * decoder's output, handles buffer-array and format changes, writes PCM to the
         * AudioRenderer and paces each buffer by its presentation time.
         */
        public void run()
        {
            ByteBuffer[] audioBuffers = audioCodec.getOutputBuffers();
            BufferInfo audioBufferInfo = new BufferInfo();

            while(!stopRequested && !Thread.interrupted())
            {
                int audioResult = -1;
                try {
                    // The timeout is 1000 microseconds. If dequeue throws, audioResult stays -1,
                    // which equals INFO_TRY_AGAIN_LATER, so a failed dequeue is handled as
                    // "nothing ready".
                    audioResult = audioCodec.dequeueOutputBuffer(audioBufferInfo, 1000);
                } catch (IllegalStateException ex) {
                    Logging.log(WARN, AudioRenderThread.class.getCanonicalName(), "Wasn't able to dequeue output buffer", ex);
                }

                switch(audioResult)
                {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logging.log(DEBUG, "RenderThreadAudio", "INFO_OUTPUT_BUFFERS_CHANGED");
                        // On this result the old output buffer array is no longer valid, so later
                        // indexes must be looked up in the new array.
                        audioBuffers = audioCodec.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat newFormat = audioCodec.getOutputFormat();
                        Logging.log(INFO, "RenderThreadAudio", "New audio format " + newFormat);
                        if (newFormat != null)
                        {
                            // A sample rate or channel change from the decoder rebuilds the
                            // AudioTrack through reconfigure; otherwise the existing track is
                            // kept.
                            audioOutput.reconfigure(newFormat);
                        }
                        else
                        {
                            Logging.log(ERROR, "RenderThreadAudio", "New audio format null");
                        }
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        // After requestEndOfStream, the thread keeps draining until the decoder
                        // has nothing ready within 1 ms, so frames already queued are still played
                        // before it exits.
                        if(endOfStreamRequested)
                            stopRequested = true;
                        break;
                    default:
                    {
                        // Each dequeued buffer counts as media activity and pushes back the pull
                        // loop's receive timeout.
                        startTimeMillis = System.currentTimeMillis();

                        final ByteBuffer audioBuffer = audioBuffers[audioResult];

                        Logging.log(WARN, "RenderThreadAudio", "Output Audio: " + audioBufferInfo.presentationTimeUs / 1000);

                        currentPositionMs = (int) (audioBufferInfo.presentationTimeUs / 1000);

                        // The PCM is copied out of the codec buffer before the buffer is released
                        // back to the decoder below.
                        byte[] audioDataArray = new byte[audioBufferInfo.size];
                        audioBuffer.get(audioDataArray);
                        audioBuffer.clear();

                        // The write happens before the timing wait, so the wait delays the next
                        // dequeue rather than this buffer's playback; empty buffers are skipped.
                        if(audioDataArray.length>0)
                            audioOutput.write(audioDataArray, 0, audioDataArray.length);

                        // Wait until it is time to render
                        while(!stopRequested && !paused && audioBufferInfo.presentationTimeUs / 1000 > (System.currentTimeMillis() - startOffsetUs - lastResetTime + pauseOffset)) {
                            // Polls every 1 ms while pts_ms > now - startOffsetUs - lastResetTime
                            // + pauseOffset. Example: startOffsetUs = T+500, pauseOffset 0,
                            // lastResetTime 0 means a 1000 ms buffer waits until T+1500. After
                            // resume(T+500, 4000), a 4020 ms buffer waits until T+520.
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        // The first buffer output while not paused and in SEEKING, BUFFERING or
                        // PAUSED moves the player to STARTED and raises (0, 0). The video render
                        // thread does the same, and whichever gets there first wins.
                        try {
                            // Unpause status
                            if(!paused && (NsxPlayer.this.getState().equals(PlayerState.SEEKING) ||
                                    NsxPlayer.this.getState().equals(PlayerState.BUFFERING) ||
                                    NsxPlayer.this.getState().equals(PlayerState.PAUSED))) {

                                NsxPlayer.this.state = PlayerState.STARTED;
                                dispatchEvent(0, 0);

                                playbackCompleted = false;
                            }

                            // The buffer is handed back even when the state check throws, because
                            // the release sits in the same try block. A failed release is only
                            // logged.
                            audioCodec.releaseOutputBuffer(audioResult, false);
                        } catch (IllegalStateException ex) {
                            Logging.log(WARN, AudioRenderThread.class.getCanonicalName(), "Wasn't able to release output buffer", ex);
                        }
                        break;
                    }
                }

                // Paused by pauseRendering, the thread idles here in 10 ms steps until resume() or
                // stopRendering.
                while(!stopRequested && paused)
                {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // The flags come from the last successful dequeue, so the loop ends right after
                // the buffer marked end-of-stream has been handled.
                if((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                {
                    Logging.log(DEBUG, "RenderThreadAudio", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    break;
                }
            }
        }

        public void stopRendering ()
        {
            // Ends the loop at its next check without draining the decoder, unlike
            // requestEndOfStream.
            stopRequested = true;
        }

        public int getCurrentPositionMs() {
            return currentPositionMs;
        }

        public void resume(long startTime, long offset) {
            // startTime is a wall-clock millisecond value and offset the media position in ms;
            // together they rebase the render wait (see the timing example in run).
            startOffsetUs = startTime;
            pauseOffset = offset;
            paused = false;
        }
    }

    /**
     * Thread that releases decoded video frames of the {@link MediaCodec} to the surface at their presentation time
     */
    public class VideoRenderThread extends Thread
    {
        private MediaCodec videoCodec = null;
        private boolean stopRequested = false;
        private boolean endOfStreamRequested = false;
        private long startOffsetUs = 0;
        private int currentPositionMs = 0;
        private long pauseOffset = 0;
        private Boolean paused = false;
        /**
         * When false, output buffers are released without rendering. setSurface sets this when the
         * surface goes away, so the decoder keeps draining without a render target.
         */
        private Boolean releaseOutput = true;

        public VideoRenderThread(MediaCodec video)
        {
            this.videoCodec = video;
        }

        // Start rendering
        public void startRendering(final long startTime) {
            startOffsetUs = startTime;
            start();
        }

        // Exercise end-of-stream request
        public void requestEndOfStream() {
            endOfStreamRequested = true;
        }

        // Pausing stream
        public void pauseRendering() {
            paused = true;
        }

        /**
         * Same loop structure as the audio thread, but decoded frames stay in the codec and are
         * released to the configured Surface at their presentation time rather than copied out.
         */
        public void run()
        {
            ByteBuffer[] videoBuffers = videoCodec.getOutputBuffers();
            BufferInfo videoBufferInfo = new BufferInfo();

            while(!stopRequested && !Thread.interrupted())
            {
                int videoResult = -1;
                try {
                    videoResult = videoCodec.dequeueOutputBuffer(videoBufferInfo, 1000);
                } catch (IllegalStateException ex) {
                    Logging.log(WARN, VideoRenderThread.class.getCanonicalName(), "Wasn't able to dequeue output buffer", ex);
                }

                switch(videoResult)
                {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logging.log(DEBUG, "RenderThreadVideo", "INFO_OUTPUT_BUFFERS_CHANGED");
                        videoBuffers = videoCodec.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        // A video format change is only logged, because frames go to the surface
                        // the decoder was configured with.
                        MediaFormat format = videoCodec.getOutputFormat();
                        Logging.log(DEBUG, "RenderThreadVideo", "New format " + format);
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        if(endOfStreamRequested)
                            stopRequested = true;
                        break;
                    default:
                        // Counts as media activity for the pull loop's receive timeout, as in the
                        // audio thread.
                        startTimeMillis = System.currentTimeMillis();

                        final ByteBuffer videoBuffer = videoBuffers[videoResult];

                        Logging.log(WARN, "RenderThreadVideo", "Output Video:  " + videoBufferInfo.presentationTimeUs / 1000);

                        // getCurrentPositionMs reports this value, so position follows the most
                        // recently dequeued frame even before it is due for display.
                        currentPositionMs = (int) (videoBufferInfo.presentationTimeUs / 1000);

                        // Wait until it is time to render
                        while(!stopRequested && !paused && videoBufferInfo.presentationTimeUs / 1000 > (System.currentTimeMillis() - startOffsetUs + pauseOffset - lastResetTime)) {
                            // Same pacing as audio, but PlayerThread starts this thread at
                            // startTimeDelayed + 150, so a frame with the same pts as an audio
                            // buffer is due 150 ms after it.
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        try {
                            // Unpause status
                            if(!paused && (NsxPlayer.this.getState().equals(PlayerState.SEEKING) ||
                                    NsxPlayer.this.getState().equals(PlayerState.BUFFERING) ||
                                    NsxPlayer.this.getState().equals(PlayerState.PAUSED))) {

                                // Whichever render thread first outputs after SEEKING, BUFFERING
                                // or PAUSED performs this STARTED switch and the (0, 0) event.
                                NsxPlayer.this.state = PlayerState.STARTED;
                                dispatchEvent(0, 0);

                                playbackCompleted = false;
                            }

                            // Frames dequeued while paused, or with no surface, are discarded
                            // instead of rendered, so the decoder keeps freeing its output
                            // buffers.
                            videoCodec.releaseOutputBuffer(videoResult, releaseOutput && !paused);
                        } catch (IllegalStateException ex) {
                            Logging.log(WARN, VideoRenderThread.class.getCanonicalName(), "Wasn't able to release output buffer", ex);
                        }
                        break;
                }

                while(!stopRequested && paused)
                {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                if((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                {
                    Logging.log(DEBUG, "RenderThreadVideo", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    break;
                }
            }
        }

        public void stopRendering ()
        {
            stopRequested = true;
        }

        public int getCurrentPositionMs() {
            return currentPositionMs;
        }

        public void resume(long startTime, long offset) {
            startOffsetUs = startTime;
            pauseOffset = offset;
            paused = false;
        }

        public void setReleaseOutput(boolean releaseOutput) {
            // Read on every frame release, so a change applies to the next dequeued frame.
            this.releaseOutput = releaseOutput;
        }

        public void setPauseOffset(long offset){
                // Used by setSurface before starting a new render thread, so a rebuilt decoder
                // continues from the stored pause/seek position.
                pauseOffset = offset;
        }
    }

    /**
     * Class for playing media stream using the {@link MediaCodec android decoder} classes
     */
    public class PlayerThread extends Thread
    {
        private MediaCodec videoDecoder = null;
        private MediaCodec audioDecoder = null;

        private VideoRenderThread videoRenderThread = null;
        private AudioRenderThread audioRenderThread = null;

        /**
         * Set by setRunning(true) from stopPlayback on another thread, and by run itself when no
         * track is found or the source fails. It ends the track query loop and the pull loop.
         */
        private boolean stopRequested = false;

        // Playback settings
        private boolean videoPlayback = true;
        /**
         * Copied from the settings on each pass of the outer loop; a disabled track is never
         * queried or decoded.
         */
        private boolean audioPlayback = true;

        // Hold the actual stream info retrieved from rtmpSource
        private MediaFormat videoFormat = new MediaFormat();
        /**
         * These shadow the outer videoFormat/audioFormat. They are filled by GetTrackFormat and
         * copied to the outer fields once the matching decoder is ready.
         */
        private MediaFormat audioFormat = new MediaFormat();
        /**
         * videoReady and audioReady gate all decoder use in the pull loop. They are true only
         * after configure succeeded, and setSurface clears videoReady while it rebuilds the video
         * decoder.
         */
        private boolean videoReady = false;
        private boolean audioReady = false;

        private ByteBuffer[] videoInputBuffers = null;
        private ByteBuffer[] audioInputBuffers = null;

        private AudioRenderer audioRenderer;
        private MediaData videoData = null;
        private MediaData audioData = null;
        private MetaData metaDataHolder = null;

        // First metadata PTS, used to schedule the metadata callbacks
        private long firstVideoPts = 0;
        /**
         * The first metadata item with pts > 0 fixes firstVideoPts; later metadata is scheduled
         * relative to it.
         */
        private boolean firstPtsPending = true;

        private Surface surface;
        /**
         * videoLock serialises the video decoder between the pull loop, setSurface, resume, seek
         * and release; audioLock does the same for the audio decoder in the pull loop and on
         * release.
         */
        private ReentrantLock videoLock = null;
        private ReentrantLock audioLock = null;
        private ReentrantLock metaDataLock = null;

        /**
         * Number of video frames queued since the decoder was created or rebuilt. While it is 0,
         * only config data or I-frames are passed to the decoder.
         */
        private long videoFrameCount;
        private PlayerSettings playerSettings;
        private long timeoutMs;
        private long lastReadTime;
        private Handler handler;

        /**
         * True when the track timeout is 0 or less, in which case the track query loop never
         * counts failures and keeps polling until a track is found or stop is requested.
         */
        private boolean noTrackTimeout;
        private boolean endlessMode;
        /**
         * Set after a timeout status (10) from GetData is reported. cleanup then closes the source
         * even in endless mode.
         */
        private boolean timeoutReported;
        /**
         * Media position in ms at the last pause or seek. Render threads add it back as their
         * pauseOffset when resumed.
         */
        private long timeOffset;
        /**
         * Defaults used for the AudioTrack if the audio format has not been read;
         * configureAudioDecoder overwrites them.
         */
        private int sampleRate = 44100, channelCount = 2;

        private int currentPositionMs = 0;
        /**
         * Wall-clock time in ms at which rendering starts after the latest start, resume or seek;
         * setSurface starts a new video render thread at this value + 150.
         */
        private long firstVideoPtsMs = 0;

        /**
         * Both flags are filled from CanPause/CanSeek of the source after a track is found (0 from
         * the source means true), and stay false before that.
         */
        private Boolean canPause = false;
        private Boolean canSeek = false;
        /**
         * While true, the pull loop stops reading from the source and discards pending frame data.
         * It is set by pause and seekTo, and cleared by resume or the seek task.
         */
        private Boolean pausedFlag = false;

        private RTMPSource rtmpSource = null;
        private int statusCode = 0;

        /**
         * @param surface {@link Surface} instance for displaying rendering results
         * @param settings Player settings
         */
        public PlayerThread(Surface surface, PlayerSettings settings)
        {
            // Both branches store the argument, so a null surface is kept as null and the video
            // decoder is later configured without an output surface.
            if (surface != null) {
                this.surface = surface;
            } else {
                this.surface = null;
            }
            this.playerSettings = settings;
            videoLock = new ReentrantLock();
            audioLock = new ReentrantLock();
            metaDataLock = new ReentrantLock();

            videoFrameCount = 0;

            // Allocate data buffers
            videoData = new MediaData();
            // Each track gets its own MediaData, initialised with 1024 * 1024; the pull loop
            // reuses these objects for every frame it reads.
            videoData.init(1024 * 1024);
            audioData = new MediaData();
            audioData.init(1024 * 1024);
            metaDataHolder = new MetaData();
            // The no-argument Handler binds to the Looper of the constructing thread, so the
            // thread calling start() must have one or this constructor throws.
            handler = new Handler();
            lastReadTime = 0;
            startTimeMillis = System.currentTimeMillis();
            // Read once here, so a later timeout change in the settings does not affect a running
            // thread.
            timeoutMs = playerSettings.getTimeout();
            timeoutReported = false;
        }

        public void clearPausedFlag() {
            this.pausedFlag = false;
        }

        public void cleanup() {
            // In endless mode, the source is kept open for the next pass of run's outer loop
            // unless a timeout was reported; it is not recreated because rtmpSource stays
            // non-null.
            if(!endlessMode || timeoutReported) {
                closeRtmpSource();
            }
            releaseVideoDecoder();
            releaseAudioDecoder();
            releaseAudioRenderer();

            clearBuffers();
        }

        public void closeRtmpSource()
        {
            // Close and release rtmp source
            if (rtmpSource != null) {
                rtmpSource.Close();
                rtmpSource.Release();
                rtmpSource = null;
            }
        }

        public void releaseVideoDecoder() {
            videoLock.lock();
            try
            {
                if(videoDecoder != null)
                {
                    // Stop and release are tried separately so a failure to stop still lets the
                    // codec be released and the field be cleared.
                    try {
                        videoDecoder.stop();
                    } catch (Exception ex) {
                        Logging.log(WARN, "PlayerThread", "Failed to stop video decoder");
                    }

                    try {
                        videoDecoder.release();
                    } catch (Exception ex) {
                        Logging.log(WARN, "PlayerThread", "Failed to release video decoder");
                    }

                    videoDecoder = null;
                }
            } finally {
                videoLock.unlock();
            }
        }

        public void releaseAudioDecoder() {
            audioLock.lock();
            try {
                if(audioDecoder != null)
                {
                    try {
                        audioDecoder.stop();
                    } catch (Exception ex) {
                        Logging.log(WARN, "PlayerThread", "Failed to stop audio decoder");
                    }

                    try {
                        audioDecoder.release();
                    } catch (Exception ex) {
                        Logging.log(WARN, "PlayerThread", "Failed to release audio decoder");
                    }

                    audioDecoder = null;
                }
            } finally {
                audioLock.unlock();
            }
        }

        /**
         * Stops and releases the AudioTrack; called from cleanup after the audio render thread has
         * been joined.
         */
        public void releaseAudioRenderer () {
            if(audioRenderer != null)
            {
                audioRenderer.stopPlayback();
                audioRenderer.release();
                audioRenderer = null;
            }
        }

        /**
         * Marks both frame buffers empty so no leftover frame is queued into a decoder created on
         * the next outer loop pass.
         */
        public void clearBuffers() {
            if(videoData != null)
            {
                videoData.datasize = 0;
                if (videoData.buffer != null)
                    videoData.buffer.clear();
            }
            if(audioData != null)
            {
                audioData.datasize = 0;
                if (audioData.buffer != null)
                    audioData.buffer.clear();
            }
        }

        public void pause() {
            // The paused flag is set first so the pull loop stops reading before the render
            // threads and the source are paused.
            setPausedFlag();
            int pausePos = getCurrentPositionMs();
            if( rtmpSource != null) {
                // The source is told the position reported by the render threads.
                rtmpSource.PauseTime(pausePos);
            }
            if(videoRenderThread != null) {
                videoRenderThread.pauseRendering();
            }
            if(audioRenderThread != null) {
                audioRenderThread.pauseRendering();
            }

            NsxPlayer.this.state = PlayerState.PAUSED;
            dispatchEvent(0, 10);

            // The pause position is kept as timeOffset for resumePlayback and for a video decoder
            // rebuilt by setSurface while paused.
            setTimeOffset(pausePos);
            Logging.log(DEBUG, "PlayerThread", "Pause Time : " + pausePos);
        }

        public void resumePlayback() {
            long resumePos = getTimeOffset();
            // Resetting the activity time keeps the time spent paused from counting toward the
            // receive timeout.
            startTimeMillis = System.currentTimeMillis();
            if( rtmpSource != null) {
                rtmpSource.UnpauseTime(resumePos);
            }

            // Flush decoders
            videoLock.lock();
            // Flushing drops frames decoded before the pause, so rendering restarts from data read
            // after UnpauseTime. The video flush runs under videoLock because setSurface may swap
            // the decoder concurrently.
            try
            {
                if(videoDecoder != null)
                {
                    try {
                        videoDecoder.flush();
                    } catch (IllegalStateException ex) {
                        Logging.log(WARN, getClass().getCanonicalName(), "Wasn't able to flush video decoder", ex);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                videoLock.unlock();
            }

            // The audio decoder is flushed without audioLock.
            if(audioDecoder != null)
            {
                try {
                    audioDecoder.flush();
                } catch (IllegalStateException ex) {
                    Logging.log(WARN, PlayerThread.class.getCanonicalName(), "Wasn't able to flush audio decoder", ex);
                }
            }

            // Set first PTS before unpausing
            int desiredBufferTimeMs = playerSettings.getBufferTimeMs();
            // Example: with a 1000 ms buffer time and now = T, rendering restarts at T+1000 for
            // audio and T+1150 for video.
            long startTimeDelayed = System.currentTimeMillis() + desiredBufferTimeMs;
            setFirstVideoPts(startTimeDelayed);

            Logging.log(DEBUG, "PlayerThread", "Resume: " + resumePos + " ms");
            // BUFFERING and its event are raised only when a buffer delay is configured; with 0,
            // the state stays PAUSED until a render thread outputs a frame and switches it to
            // STARTED.
            if(desiredBufferTimeMs > 0) {
                // Unpausing corresponds to buffering events
                setStateInternal(PlayerState.BUFFERING);
                dispatchEvent(0, 4);
            }

            // Using a fixed delay of 150 ms for the video renderer
            if(videoRenderThread != null) {
                videoRenderThread.resume(startTimeDelayed + 150, resumePos);
            }
            if(audioRenderThread != null) {
                audioRenderThread.resume(startTimeDelayed, resumePos);
            }

            // The pull loop restarts only after both render threads have their new timing, so
            // fresh frames are paced against the resumed clock.
            clearPausedFlag();
        }

        private void setRunning(boolean stopRequested) {
            this.stopRequested = stopRequested;
        }

        public void stopPlayback() {
            // Clearing endlessMode and noTrackTimeout makes a stop end the endless outer loop and
            // the otherwise unbounded track query loop.
            setRunning(true);
            endlessMode = false;
            noTrackTimeout = false;
        }

        public long getTimeOffset() {
            return timeOffset;
        }

        public void setTimeOffset(long timeOffset) {
            this.timeOffset=timeOffset;
        }

        public long getFirstVideoPts() {
            return firstVideoPtsMs;
        }

        public void setFirstVideoPts(long startTimeDelayedMs) {
            this.firstVideoPtsMs = startTimeDelayedMs;
        }

        public int getCurrentPositionMs() {
            if (videoRenderThread != null) {
                // Prefers the video position, then the audio one; with neither render thread, the
                // last computed value is returned.
                currentPositionMs = videoRenderThread.getCurrentPositionMs();
            } else if (audioRenderThread != null) {
                currentPositionMs = audioRenderThread.getCurrentPositionMs();
            }
            return currentPositionMs;
        }

        public Boolean isPaused() {
            // Returns canPause from the source; NsxPlayer.pause() relies on this to decide between
            // toggling and stopping.
            return canPause;
        }

        public Boolean canSeek() {
            return canSeek;
        }

        public Boolean seekTo(int msec) {
            // A seek is refused while one is already running (playbackCompleted is set below until
            // a frame renders), while paused, or when the source cannot seek.
            if(canSeek() && !playbackCompleted && !pausedFlag) {
                // Seek the rtmp source to position
                if (rtmpSource != null) {
                    Logging.log(DEBUG, "PlayerThread", "SeekTo: " + msec + " ms");
                    // Setting the paused flag stops the pull loop from reading while the source is
                    // repositioned; the Seek task clears it when done.
                    setPausedFlag();

                    // Pause the render threads
                    if(videoRenderThread != null) {
                        videoRenderThread.pauseRendering();
                    }
                    if(audioRenderThread != null) {
                        audioRenderThread.pauseRendering();
                    }
                    // Marks the seek as running. This also disables completion handling and the
                    // receive timeout in the pull loop until a render thread clears it.
                    playbackCompleted = true;

                    NsxPlayer.this.state = PlayerState.SEEKING;
                    dispatchEvent(0, 9);
                    // An Integer[] passed to execute(Object...) becomes the params array itself
                    // rather than being wrapped, which is why doInBackground can cast params back
                    // to Integer[].
                    new Seek().execute(new Integer[]{msec});

                    // Wait a short moment to let the renderer update the playback timestamp
                    try {
                        // Blocks the calling thread for 250 ms after the seek task is started, as
                        // in the comment above.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        }

        public void setPausedFlag() {
            this.pausedFlag = true;
        }

        /**
         * Calling the rtmp seek method
         */
        public class Seek extends AsyncTask
        {
            /**
             * Runs on the AsyncTask background thread. It repositions the source, flushes both
             * decoders, sets the new render start time and resumes the render threads with the
             * target position as their offset.
             */
            public Boolean doSeek(Integer... msec) {
                int msecInt = msec[0];
                int seekState = -1;
                if(rtmpSource != null)
                {
                    // Seek the rtmp source to position
                    seekState = rtmpSource.Seek((long)msecInt);

                    // The video flush is under videoLock because setSurface may replace the
                    // decoder at the same time; the audio flush below uses no lock.
                    videoLock.lock();
                    try
                    {
                        if(videoDecoder != null)
                        {
                            try {
                                videoDecoder.flush();
                            } catch (IllegalStateException ex) {
                                Logging.log(WARN, getClass().getCanonicalName(), "Wasn't able to flush video decoder", ex);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        videoLock.unlock();
                    }

                    if(audioDecoder != null)
                    {
                        try {
                            audioDecoder.flush();
                        } catch (IllegalStateException ex) {
                            Logging.log(WARN, Seek.class.getCanonicalName(), "Wasn't able to flush audio decoder", ex);
                        }
                    }

                    // Set first PTS before unpausing
                    int desiredBufferTimeMs = playerSettings.getBufferTimeMs();
                    long startTimeDelayed = System.currentTimeMillis() + desiredBufferTimeMs;
                    // Example: seeking to 30000 ms with a 500 ms buffer at time T means audio
                    // buffers near pts 30000 are due at about T+500 and video at about T+650.
                    setFirstVideoPts(startTimeDelayed);

                    // Set the time offset after seek
                    setTimeOffset(msecInt);

                    // Using a fixed delay of 150 ms for the video renderer
                    if(videoRenderThread != null) {
                        // The render threads are resumed and the paused flag cleared whatever Seek
                        // returned, so playback continues even if seekState is non-zero.
                        videoRenderThread.resume(startTimeDelayed + 150, msecInt);
                    }
                    if(audioRenderThread != null) {
                        audioRenderThread.resume(startTimeDelayed, msecInt);
                    }

                    // Unpause each running render thread
                    clearPausedFlag();

                    // Only a seekState of 0 is reported as success.
                    if(0==seekState) {
                        return true;
                    }
                }
                // Something went wrong or no RtmpSource
                return false;
            }

            @Override
            public Object doInBackground(Object ... params) {
                // Delegates to doSeek; the cast works because execute received an Integer[] as its
                // params array.
                return doSeek((Integer[]) params);
            }
        }

        /**
         * @param surface New {@link Surface} where media buffer shall be rendered
         */
        public void setSurface(Surface surface) {

            // Test for same surface reference which is sometimes given
            if(this.surface != null) {
                if(surface != null) {
                    // The same Surface object again is treated as a resize, and the decoder and
                    // render thread are left running.
                    if(this.surface == surface) {
                        Logging.log(INFO, "PlayerThread", "setSurface: Ignored due to same reference - Resize assumed");
                        return;
                    }
                }
            }

            this.surface = surface;

            // Stop the current rendering
            if(videoRenderThread != null) {
                // With no surface, the old render thread discards its remaining frames instead of
                // rendering them while it stops.
                if(surface == null) {
                    // Player isn't rendering any more, so release output buffer
                    videoRenderThread.setReleaseOutput(false);
                }
                // The render thread must be joined before the decoder is stopped, since it keeps
                // dequeuing that decoder's output.
                videoRenderThread.stopRendering();
                try {
                    videoRenderThread.join();
                } catch (InterruptedException e) {
                    Logging.log(WARN, PlayerThread.class.getCanonicalName(), "Wasn't able to join video render thread", e);
                }
                videoRenderThread = null;
            }

            // Decoder stopping has to be done synchronized
            videoReady = false;
            // videoReady is false and the lock is held, so the pull loop cannot queue input into
            // the decoder being stopped.
            videoLock.lock();
            try
            {
                // Resetting the count makes the pull loop drop frames until config data or an
                // I-frame arrives, which a freshly created decoder needs first.
                videoFrameCount = 0;
                // Stop video decoder
                if(videoData != null) {
                    videoData.datasize = 0;
                    if(videoData.buffer != null)
                        videoData.buffer.clear();
                }

                if(videoDecoder != null) {
                    try {
                        videoDecoder.stop();
                    } catch (IllegalStateException ex) {
                        Logging.log(WARN, getClass().getCanonicalName(), "Wasn't able to stop video decoder", ex);
                    }
                    if (videoDecoder != null) {
                        videoDecoder.release();
                    }
                    videoDecoder = null;
                }

            } finally {
                videoLock.unlock();
            }

            // Create the new video decoder
            String mime = videoFormat.getString(MediaFormat.KEY_MIME);
            // Before a video track has been queried, the stored format has no MIME type and no
            // decoder is created here; run configures one later.
            if(mime != null && !mime.isEmpty()) {
                try {
                    videoDecoder = MediaCodec.createDecoderByType(mime);
                    videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    if(videoDecoder != null) {
                        // this.surface may be null, in which case the decoder is configured
                        // without an output surface.
                        videoDecoder.configure(videoFormat, this.surface, null, 0);
                        videoDecoder.start();

                        videoInputBuffers = videoDecoder.getInputBuffers();

                        // Now re-create the renderer
                        videoRenderThread = new VideoRenderThread(videoDecoder);
                        if(videoRenderThread != null) {
                            // A decoder rebuilt while paused gets a render thread that starts
                            // paused and waits for resume.
                            if(pausedFlag) {
                                videoRenderThread.pauseRendering();
                            }
                            videoRenderThread.setPauseOffset(getTimeOffset());
                            videoRenderThread.setReleaseOutput(this.surface != null);
                            // The new render thread shares the current start time (with the
                            // video's 150 ms lead) and offset, so it lines up with the audio
                            // thread.
                            videoRenderThread.startRendering(getFirstVideoPts() + 150);
                        }
                        videoReady = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the GetTrackFormat status; only 0 leads to a decoder being created. The decoder
         * is configured but not started; run starts it once the query loop ends.
         */
        private int configureVideoDecoder()
        {
            int trackStatus = rtmpSource.GetTrackFormat(TrackType.TRACK_VIDEO.value(), videoFormat, videoData);
            if(0 == trackStatus)
            {
                String mime = videoFormat.getString(MediaFormat.KEY_MIME);

                // Try to create the decoder
                try{
                    videoDecoder = MediaCodec.createDecoderByType(mime);
                    videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    // If creation or configure throws, videoReady stays false and the status is
                    // still 0, so the track counts as found but is not decoded.
                    videoDecoder.configure(videoFormat, surface, null, 0);
                    videoReady = true;
                } catch(Throwable e){
                    e.printStackTrace();
                }
            }
            return trackStatus;
        }

        /**
         * Same pattern as the video path, but also records sample rate and channel count for the
         * AudioTrack.
         */
        private int configureAudioDecoder()
        {
            int trackStatus = rtmpSource.GetTrackFormat(TrackType.TRACK_AUDIO.value(), audioFormat, audioData);
            if(0 == trackStatus)
            {
                String mime = audioFormat.getString(MediaFormat.KEY_MIME);
                sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                // When the source returned bytes with the format, they are copied into a new
                // buffer and set as "csd-0" (codec-specific data) on the format before configure.
                if(audioData.datasize > 0) {
                    ByteBuffer csd0 = ByteBuffer.allocate(audioData.datasize);
                    csd0.clear();
                    int offset = audioData.buffer.arrayOffset();
                    csd0.put(audioData.buffer.array(), offset, audioData.datasize);
                    csd0.rewind();
                    audioFormat.setByteBuffer("csd-0", csd0);
                }
                // Try to create the decoder
                try{
                    audioDecoder = MediaCodec.createDecoderByType(mime);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    audioReady = true;
                } catch(Throwable e){
                    e.printStackTrace();
                }
            }
            return trackStatus;
        }

        /**
         * The actual playback thread
         */
        @Override
        public void run() {
            // The do-while body runs once per connection attempt. It creates and initialises the
            // source, queries tracks, starts the decoders and render threads, pulls frames until
            // stopped or an error occurs, then stops the render threads and cleans up.
            boolean videoDemuxer = false;
            boolean audioDemuxer = false;
            // 8 is the initial track status. The code treats both tracks still at 8 after querying
            // as "no tracks found".
            int videoTrackStatus = 8;
            int audioTrackStatus = 8;
            int failedTracksQueryCounter = 0;

            setRunning(false);
            pausedFlag = false;
            videoFrameCount = 0;
            videoReady = false;
            audioReady = false;
            timeoutReported = false;
            sampleRate = 44100;
            channelCount = 2;
            endlessMode = playerSettings.getEndlessMode();
            noTrackTimeout = playerSettings.getTrackTimeout() > 0 ? false : true;

            int oneInterval = 100;
            // Rounds the track timeout up to a multiple of 100 ms and writes it back into the
            // shared settings. Example: 250 becomes 300, giving 3 query attempts; 50 becomes 100,
            // giving 1.
            if((playerSettings.getTrackTimeout() % oneInterval) > 0) {
                playerSettings.setTrackTimeout(playerSettings.getTrackTimeout() + (oneInterval-(playerSettings.getTrackTimeout() % oneInterval)));
            }
            // Never below 1, so at least one query pass runs even with a timeout of 0.
            int maxFailedTracksQueryCounter = (int) (playerSettings.getTrackTimeout()/oneInterval);
            if(maxFailedTracksQueryCounter < 1) {
                maxFailedTracksQueryCounter = 1;
            }

            do {
                // Create and init rtmp source if it couldn't be created before
                if (rtmpSource == null) {
                    // A failed Create raises an event with what = 3 and the status code, then
                    // requests a stop.
                    rtmpSource = new RTMPSource();
                    LogSettings logSettings = NsxPlayer.this.logSettings;
                    if(logSettings != null) {
                        // The native log file is the concatenation of log path and file name from
                        // the outer logSettings.
                        statusCode = rtmpSource.Create(playerSettings.getLicense(), logSettings.getLogPath() + logSettings.getLogFileName(), logSettings.getNativeLogLevel(),
                                logSettings.getLogEnabled());
                    } else {
                        statusCode = rtmpSource.Create(playerSettings.getLicense(), "", 0, 0);
                    }
                    if (statusCode != 0) {
                        dispatchEvent(3, statusCode);
                        Logging.log(ERROR, "PlayerThread",
                                "RTMPSource Init failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                        stopPlayback();
                    }
                }

                // Init the rtmp source with a valid url from playoutSettings
                String[] certs = new String[playerSettings.getCertificates().size()];
                // The certificate list is copied into an array for the Init call.
                for (int i = 0; i < playerSettings.getCertificates().size(); i++) {
                    certs[i] = playerSettings.getCertificates().get(i);
                }
                // Init runs on every pass, including endless-mode retries that reuse the existing
                // source.
                statusCode = rtmpSource.Init(playerSettings.getUrl(), playerSettings.getStreamname(), true, true, playerSettings.getAuthUsername(),
                        playerSettings.getAuthPassword(), playerSettings.verifyCertificate() ? 1 : 0, certs);
                if (statusCode != 0) {
                    dispatchEvent(3, statusCode);
                    Logging.log(ERROR, "PlayerThread",
                            "RTMPSource Init failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                    stopPlayback();
                }

                videoPlayback = playerSettings.getVideoPlayback();
                audioPlayback = playerSettings.getAudioPlayback();

                // A demuxer flag stays true until its track's format is obtained; the query loop
                // ends once both flags are false or the attempts run out.
                videoDemuxer = videoPlayback;
                audioDemuxer = audioPlayback;
                videoReady = false;
                audioReady = false;
                videoTrackStatus = 8;
                audioTrackStatus = 8;
                failedTracksQueryCounter = 0;

                // Query track information, till both (audio & video) stream information are available, or no tracks could be queried in time (if defined)
                while (failedTracksQueryCounter < maxFailedTracksQueryCounter && (videoDemuxer || audioDemuxer)) {
                    // User can stop the query by calling stop
                    if (stopRequested) {
                        break;
                    }
                    // Failures are counted only when a track timeout is set. Each pass retries
                    // only tracks whose status is still non-zero, then sleeps 100 ms, including
                    // after both tracks succeed.
                    if (!noTrackTimeout) {
                        failedTracksQueryCounter++;
                    }
                    if (videoPlayback) {
                        if (videoTrackStatus != 0) {
                            videoTrackStatus = configureVideoDecoder();
                            if (videoTrackStatus == 0) {
                                videoDemuxer = false;
                            }
                        }
                    }
                    if (audioPlayback) {
                        if (audioTrackStatus != 0) {
                            audioTrackStatus = configureAudioDecoder();
                            if (audioTrackStatus == 0) {
                                audioDemuxer = false;
                            }
                        }
                    }
                    try {
                        Thread.sleep(oneInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A stop during the query leaves any configured decoders unstarted; cleanup
                // releases them.
                if (stopRequested) {
                    audioReady = false;
                    videoReady = false;
                }

                // No tracks found, stop the player or query again in endless mode
                if (videoTrackStatus == 8 && audioTrackStatus == 8) {
                    // continue in a do-while jumps to the while (endlessMode) test, so the source
                    // is queried again without cleanup. stopPlayback clears endlessMode to end
                    // this.
                    if (endlessMode) {
                        continue;
                    }
                    // Without endless mode, a stream with no tracks ends the thread in STOPPED
                    // with the event (0, 6).
                    setStateInternal(PlayerState.STOPPED);
                    dispatchEvent(0, 6);

                    setRunning(true);
                } else {
                    // At least one of the streams could be queried
                    duration = rtmpSource.GetDuration();
                    // The source returns 0 for "yes" on both queries.
                    canSeek = (0 == rtmpSource.CanSeek()) ? true : false;
                    canPause = (0 == rtmpSource.CanPause()) ? true : false;

                    // Use track information from rtmp source
                    if (videoReady) {
                        // Store the video format
                        NsxPlayer.this.videoFormat = videoFormat;
                        Logging.log(INFO, "PlayerThread", "Video Format : " + NsxPlayer.this.videoFormat);
                        // The outer format is published and (0, 7) raised only when the video
                        // decoder was actually configured; audio does the same with (0, 8).
                        dispatchEvent(0, 7);
                    }
                    if (audioReady) {
                        // Store the audio format
                        NsxPlayer.this.audioFormat = audioFormat;
                        Logging.log(INFO, "PlayerThread", "Audio Format : " + NsxPlayer.this.audioFormat);
                        dispatchEvent(0, 8);
                    }
                }

                //
                // Start the player threads
                //

                if (videoReady) {
                    // Decoders are started only here, after the query loop, so no input is queued
                    // before both render threads are set up.
                    videoDecoder.start();
                    try {
                        videoInputBuffers = videoDecoder.getInputBuffers();
                    } catch (IllegalStateException ex) {
                        Logging.log(WARN, PlayerThread.class.getCanonicalName(), "Wasn't able to get input buffer", ex);
                    }
                    // Start rendering the video
                    videoRenderThread = new VideoRenderThread(videoDecoder);
                }
                if (audioReady) {
                    int monochannel = AudioFormat.CHANNEL_OUT_MONO;
                    int stereochannel = AudioFormat.CHANNEL_OUT_STEREO;
                    int channelOutConfig;
                    // Any channel count other than 1 uses stereo output.
                    if (channelCount != 1) {
                        channelOutConfig = stereochannel;
                    } else {
                        channelOutConfig = monochannel;
                    }
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                            channelOutConfig,
                            AudioFormat.ENCODING_PCM_16BIT);
                    Logging.log(DEBUG, "PlayerThread", "Min Audio Buffer Size SampleRate * ChannelCount * 2 (PCM 16 Bit) * 2: " + sampleRate + " * " + channelCount + " * 4 = " + (int) (minBufferSize * 2.0) + "byte => 200 ms Buffer");
                    // The AudioTrack gets twice the platform minimum buffer size and starts
                    // playing before the decoder produces output.
                    audioRenderer = new AudioRenderer(AudioManager.STREAM_MUSIC, sampleRate, channelOutConfig, AudioFormat.ENCODING_PCM_16BIT, (int) (minBufferSize * 2.0), AudioTrack.MODE_STREAM);
                    audioRenderer.play();
                    audioDecoder.start();
                    try {
                        audioInputBuffers = audioDecoder.getInputBuffers();
                    } catch (IllegalStateException ex) {
                        Logging.log(WARN, PlayerThread.class.getCanonicalName(), "Wasn't able to get intput buffer", ex);
                    }

                    // Start rendering the audio
                    audioRenderThread = new AudioRenderThread(audioDecoder, audioRenderer);
                }

                int inbuffIdx = -1;
                BufferInfo videoBufferInfo = new BufferInfo();

                // Set first PTS before running
                long startTimeDelayed = System.currentTimeMillis() + playerSettings.getBufferTimeMs();
                // Example: a 2000 ms buffer time at T delays audio until T+2000 and video until
                // T+2150; audio render threads check pts against elapsed time since that point.
                setFirstVideoPts(startTimeDelayed);

                // Using a fixed delay of 150 ms for the video renderer
                if (videoReady && videoRenderThread != null) {
                    // A newly created thread is not alive yet, so startRendering is used; resume
                    // is only for a thread that is already running.
                    if (!videoRenderThread.isAlive()) {
                        videoRenderThread.startRendering(startTimeDelayed + 150);
                    } else {
                        videoRenderThread.resume(startTimeDelayed + 150, 0);
                    }
                }
                if (audioReady && audioRenderThread != null) {
                    audioRenderThread.startRendering(startTimeDelayed);
                }
                // Both buffers are emptied so no stale frame from a previous pass reaches the new
                // decoders.
                videoData.buffer.clear();
                videoData.datasize = 0;
                audioData.buffer.clear();
                audioData.datasize = 0;

                boolean firstInputFrameVideo = false;
                boolean errorReported = false;
                // frameType and profile are kept across loop passes, so the profile read from an
                // SPS applies to later frames until another SPS arrives.
                int frameType = 0;
                int profile = 0;

                // Each pass updates the metadata, pulls and queues at most one video frame and one
                // audio frame, then checks the first-pass timestamps and the receive timeout. It
                // exits on stop, interrupt or any reported error.
                while (!stopRequested && !Thread.interrupted()) {
                    lastReadTime = System.currentTimeMillis();
                    // Taken once per pass so the video and audio branches see the same pause
                    // decision even if pause/resume happens in between.
                    boolean pausedNow = pausedFlag;

                    if (pausedNow) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!errorReported) {
                        // Check for metadata update
                        metaDataLock.lock();
                        try {
                            // Metadata is polled every pass, under metaDataLock.
                            rtmpSource.GetMetaData(metaDataHolder);
                            String newMetaData = metaDataHolder.metaData;
                            long metaDataPts = metaDataHolder.pts;

                            // Check for updated metadata
                            if (NsxPlayer.this.metaData != newMetaData) {
                                // != compares references, so a different String instance from the
                                // holder counts as new metadata, while the same instance does not.
                                NsxPlayer.this.metaData = newMetaData;

                                // React only on new metadata
                                if (!NsxPlayer.this.metaData.isEmpty()) {
                                    // The first metadata with pts > 0 becomes the reference point
                                    // for scheduling all later metadata.
                                    if (firstPtsPending && metaDataPts > 0) {
                                        firstPtsPending = false;
                                        firstVideoPts = metaDataPts;
                                    }

                                    // Calculate offset
                                    long metaDataOffset = metaDataPts - firstVideoPts;
                                    // Example: reference pts 10000, new pts 15000 and playback at
                                    // 3000 ms give a 5000 ms offset and a 2000 ms delay. A zero
                                    // offset, or a position already past it, fires immediately.
                                    long metaDataTimeout = metaDataOffset - getCurrentPositionMs();
                                    if (metaDataOffset == 0 || metaDataTimeout < 0) {
                                        metaDataTimeout = 0;
                                    }

                                    // Properly parse the JSON object
                                    try {
                                        // Metadata that is not valid JSON is skipped after logging
                                        // the stack trace; listeners are not called.
                                        final JSONObject json = new JSONObject(NsxPlayer.this.metaData);

                                        // Call listener with proper timeout
                                        new Handler(Looper.getMainLooper()).postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Listeners run on the main looper after the
                                                        // computed delay, not on the player thread.
                                                        for (IMetadataListener listener : metaDataListeners) {
                                                            listener.onMetadata(json);
                                                        }
                                                    }
                                                },
                                                metaDataTimeout);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } finally {
                            metaDataLock.unlock();
                        }

                        //
                        // Try to get media data
                        //

                        // Pull video
                        videoLock.lock();
                        try {
                            if (videoReady) {
                                // Clear data
                                if (pausedNow) {
                                    // While paused, a pending frame is discarded, so no pre-pause
                                    // frame reaches the decoder after a flush.
                                    videoData.datasize = 0;
                                }

                                firstInputFrameVideo = false;
                                // A frame left over from an earlier pass (the decoder had no free
                                // input buffer, or it was held back by the reset step) is retried
                                // before anything new is read.
                                if (videoData.datasize > 0) {
                                    firstInputFrameVideo = true;
                                }
                                if (!firstInputFrameVideo && !pausedNow) {
                                    // A new frame is read only when no video frame is pending and
                                    // playback is not paused.
                                    statusCode = rtmpSource.GetData(TrackType.TRACK_VIDEO.value(), videoData);
                                    if (statusCode == 0) {
                                        if (videoData.datasize > 0) {
                                            firstInputFrameVideo = true;
                                        }
                                        // Check if an update of the PTS/DTS offset is needed (first frame)
                                        if (firstTimestampPending) {
                                            // The first video frame's dts becomes a candidate for
                                            // timestampOffset and its pts/dts become 0. Later
                                            // frames have the offset subtracted, so with offset
                                            // 4980 a dts of 5040 becomes 60.
                                            firstVideoTimestamp = videoData.dts;
                                            // For relative timestamps
                                            videoData.pts = 0;
                                            videoData.dts = 0;

                                        } else {
                                            // Update the PTS/DTS timestamp
                                            videoData.pts -= timestampOffset;
                                            videoData.dts -= timestampOffset;
                                        }

                                        // Reset timestamp after timestamp difference without actual frame data
                                        if (frameDroppingReset) {
                                            // Consumes the reset flag set after the first pass.
                                            // The frame's adjusted dts becomes lastResetTime, and
                                            // the frame is held back one pass, not lost, because
                                            // its datasize stays non-zero.
                                            frameDroppingReset = false;
                                            lastResetTime = videoData.dts;
                                            Logging.log(DEBUG, "PlayerThread", "Diff between 1 and 2 video frame : " + lastResetTime);
                                            firstInputFrameVideo = false;
                                        }
                                    } else if (206 == statusCode) {
                                        // Status 206 ends playback in STOPPED with event (0, 6)
                                        // and ends the pull loop through errorReported.
                                        setStateInternal(PlayerState.STOPPED);
                                        dispatchEvent(0, 6);
                                        errorReported = true;
                                        Logging.log(ERROR, "PlayerThread", "RTMPSource GetData failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                                    } else if (207 == statusCode && !playbackCompleted) {
                                        // Status 207 clears the source's AV configuration, moves
                                        // to PLAYBACKCOMPLETED and raises (0, 5) only on the first
                                        // transition. It is ignored while a seek is running.
                                        rtmpSource.ClearAVConfig();
                                        if (!NsxPlayer.this.getState().equals(PlayerState.PLAYBACKCOMPLETED)) {
                                            dispatchEvent(0, 5);
                                        }
                                        setStateInternal(PlayerState.PLAYBACKCOMPLETED);
                                        errorReported = true;
                                        Logging.log(ERROR, "PlayerThread", "RTMPSource GetData failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                                    } else if (10 == statusCode && !timeoutReported) {
                                        // Status 10 stops with event (0, 2) once per thread run;
                                        // timeoutReported also makes cleanup close the source in
                                        // endless mode.
                                        setStateInternal(PlayerState.STOPPED);
                                        dispatchEvent(0, 2);
                                        errorReported = true;
                                        timeoutReported = true;
                                        Logging.log(ERROR, "PlayerThread", "RTMPSource GetData failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                                    }
                                }

                                // Frame dropping scans the frame for Annex B start codes (0, 0, 1)
                                // and inspects the H.264 NAL header that follows.
                                if (firstInputFrameVideo && getFrameDroppingMode() != FrameDroppingMode.DROP_NO_FRAMES) {
                                    // Drop frames if set via videoSettings
                                    try {
                                        int offset = videoData.buffer.arrayOffset();
                                        byte[] raw = videoData.buffer.array();
                                        // Stopping 5 bytes before the end keeps the reads up to
                                        // raw[i + 4] inside the frame data.
                                        for (int i = offset; i < offset + videoData.datasize - 5; i++) {
                                            if (0 == raw[i] && 0 == raw[i + 1] && 1 == raw[i + 2]) {
                                                // The low 5 bits are the NAL type; the top 3 bits
                                                // give frameType, which is the nal_ref_idc for a
                                                // valid header. Example: header 0x41 gives type 1,
                                                // frameType 2; header 0x01 gives type 1, frameType
                                                // 0.
                                                frameType = (raw[i + 3] & (byte) (0xE0)) >> 5;
                                                byte type = (byte) (raw[i + 3] & (byte) (0x1F));
                                                // IDR or PPS, SPS, SEI
                                                if (7 == type || 8 == type || 5 == type) {
                                                    // For an SPS (type 7), the following byte is stored
                                                    // as the profile; 66 is Baseline in H.264. The scan
                                                    // stops at the first SPS, PPS or IDR without
                                                    // dropping.
                                                    if (7 == type) {
                                                        profile = raw[i + 4];
                                                    }
                                                    break;
                                                } else if (1 == type) {
                                                    if (0 == frameType) {
                                                        // Only non-IDR slices with nal_ref_idc 0 are
                                                        // dropped. For Baseline they go under either
                                                        // unreferenced-drop mode; for other profiles, only
                                                        // under DROP_ALL_UNREFERENCED_FRAMES.
                                                        if (66 == profile && (getFrameDroppingMode() == FrameDroppingMode.DROP_UNREFERENCED_P_FRAMES || getFrameDroppingMode() == FrameDroppingMode.DROP_ALL_UNREFERENCED_FRAMES)) {
                                                            // drop fram B base , baseline
                                                            Logging.log(WARN, "PlayerThread", "Drop video data non reference: " + videoData.pts + " , " + videoData.datasize);
                                                            videoData.datasize = 0;
                                                        } else if (getFrameDroppingMode() == FrameDroppingMode.DROP_ALL_UNREFERENCED_FRAMES) {
                                                            // drop fram B main , high
                                                            Logging.log(WARN, "PlayerThread", "Drop video data non reference: " + videoData.pts + " , " + videoData.datasize);
                                                            videoData.datasize = 0;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        Logging.log(ERROR, "PlayerThread", "Failed to check frame type: " + videoData.pts + " , " + videoData.datasize);
                                    }
                                }
                                // A frame cleared by the drop check has datasize 0 and skips this
                                // block, so the next pass reads a new frame.
                                if (firstInputFrameVideo && videoData.datasize > 0) {
                                    startTimeMillis = System.currentTimeMillis();
                                    // After a decoder reset, only pass config data or an I-frame
                                    if (videoFrameCount <= 0
                                            && !videoData.config && videoData.frameType != FrameType.FRAME_I)
                                    {
                                        // Drop frame
                                        Logging.log(WARN, "PlayerThread", "Drop video data after reset: " + videoData.pts + " , " + videoData.datasize);
                                        // After a decoder reset, frames are discarded until config
                                        // data or an I-frame arrives, because the decoder cannot
                                        // decode a dependent frame first.
                                        videoData.datasize = 0;
                                    } else {
                                        if (videoFrameCount <= 0) {
                                            Logging.log(WARN, "PlayerThread",
                                                    "First video data after reset: " + videoData.pts + " , " + videoData.datasize);
                                        }
                                        // Pass frame to video decoder
                                        try {
                                            // Waits at most 1000 µs for an input buffer. When none
                                            // is free, the frame stays pending in videoData and is
                                            // retried next pass.
                                            inbuffIdx = videoDecoder.dequeueInputBuffer(1000);
                                        } catch (IllegalStateException ex) {
                                            Logging.log(WARN, getClass().getCanonicalName(), "Wasn't able to dequeue input buffer", ex);
                                            inbuffIdx = -1;
                                        }
                                        if (inbuffIdx >= 0) {
                                            final ByteBuffer videoBuffer = videoInputBuffers[inbuffIdx];
                                            final int offset = videoData.buffer.arrayOffset();
                                            final byte[] plainbuffer = videoData.buffer.array();

                                            videoBuffer.clear();
                                            videoBuffer.put(plainbuffer, offset, videoData.datasize);

                                            int queueStatus = 0;
                                            if ((videoData.datasize) > 0) {

                                                Logging.log(WARN, "PlayerThread", "Input Video: " + videoData.pts + " , " + videoData.datasize);

                                                // pts is in milliseconds, so it is multiplied by
                                                // 1000 for the codec's microsecond timestamps; the
                                                // render threads divide by 1000 again.
                                                videoDecoder.queueInputBuffer(
                                                        inbuffIdx,
                                                        0,
                                                        videoData.datasize,
                                                        (videoData.pts * 1000),
                                                        queueStatus);
                                                // Counting queued frames ends the keyframe-only
                                                // phase after the first accepted frame.
                                                videoFrameCount++;
                                                videoData.datasize = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        } finally {
                            videoLock.unlock();
                        }

                        // Pull audio data
                        audioLock.lock();
                        try {
                            if (audioReady) {
                                // Audio follows the same pending/pause rules as video, but has no
                                // frame dropping and no keyframe gating.
                                if (pausedNow) {
                                    audioData.datasize = 0;
                                }

                                boolean firstInputFrameAudio = false;
                                if (audioData.datasize > 0) {
                                    firstInputFrameAudio = true;
                                }

                                // A new audio frame is read only when none is pending and playback
                                // is not paused.
                                if (!firstInputFrameAudio && !pausedNow) {
                                    statusCode = rtmpSource.GetData(TrackType.TRACK_AUDIO.value(), audioData);
                                    if (statusCode == 0) {
                                        if (audioData.datasize > 0) {
                                            firstInputFrameAudio = true;
                                        }
                                        // Check if an update of the PTS/DTS offset is needed (first frame)
                                        if (firstTimestampPending) {
                                            // The first audio dts is recorded alongside the video
                                            // one so the offset can be the earlier of the two.
                                            firstAudioTimestamp = audioData.dts;
                                            // For relative timestamps
                                            audioData.pts = 0;
                                            audioData.dts = 0;
                                        } else {
                                            // Update the PTS/DTS timestamp
                                            audioData.pts -= timestampOffset;
                                            audioData.dts -= timestampOffset;
                                        }
                                    } else if (206 == statusCode) {
                                        setStateInternal(PlayerState.STOPPED);
                                        // The (0, 6) event is left to the video branch when a
                                        // video track exists, so it is raised once; the state
                                        // change and loop exit happen either way.
                                        if (!videoReady) {
                                            dispatchEvent(0, 6);
                                        }
                                        errorReported = true;
                                        Logging.log(ERROR, "PlayerThread", "RTMPSource GetData failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                                    } else if (207 == statusCode && !playbackCompleted) {
                                        // Unlike the video branch, the audio branch does not call
                                        // ClearAVConfig; the event is again raised only on the
                                        // first transition.
                                        if (!NsxPlayer.this.getState().equals(PlayerState.PLAYBACKCOMPLETED)) {
                                            dispatchEvent(0, 5);
                                        }
                                        setStateInternal(PlayerState.PLAYBACKCOMPLETED);
                                        errorReported = true;
                                        Logging.log(ERROR, "PlayerThread", "RTMPSource GetData failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                                    } else if (10 == statusCode && !timeoutReported) {
                                        setStateInternal(PlayerState.STOPPED);
                                        dispatchEvent(0, 2);
                                        errorReported = true;
                                        timeoutReported = true;
                                        Logging.log(ERROR, "PlayerThread", "RTMPSource GetData failed with code: " + statusCode + " - " + NsxResults.GetDescription(statusCode));
                                    }
                                }

                                if (firstInputFrameAudio && audioData.datasize > 0) {
                                    startTimeMillis = System.currentTimeMillis();
                                    // Pass frame to audio decoder
                                    try {
                                        inbuffIdx = audioDecoder.dequeueInputBuffer(1000);
                                    } catch (IllegalStateException ex) {
                                        Logging.log(WARN, getClass().getCanonicalName(), "Wasn't able to dequeue input buffer", ex);
                                        inbuffIdx = -1;
                                    }
                                    if (inbuffIdx >= 0) {
                                        final ByteBuffer audioBuffer = audioInputBuffers[inbuffIdx];
                                        final int offset = audioData.buffer.arrayOffset();
                                        final byte[] plainbuffer = audioData.buffer.array();

                                        // bufpos is 0, so the whole frame from the array offset is
                                        // copied and queued.
                                        int bufpos = 0;

                                        audioBuffer.clear();
                                        audioBuffer.put(plainbuffer, offset + bufpos, audioData.datasize - bufpos);

                                        int queueStatus = 0;

                                        Logging.log(WARN, "PlayerThread", "Input Audio: " + audioData.pts + " , " + (audioData.datasize - bufpos));

                                        try {
                                            // A failed queue is only logged; the frame is still
                                            // cleared below, so it is not retried.
                                            audioDecoder.queueInputBuffer(
                                                    inbuffIdx,
                                                    0,
                                                    audioData.datasize + bufpos,
                                                    (audioData.pts * 1000),
                                                    queueStatus);
                                        } catch (IllegalStateException ex) {
                                            Logging.log(WARN, getClass().getCanonicalName(), "Wasn't able to queue input buffer", ex);
                                        }
                                        // The frame is cleared only once an input buffer was
                                        // obtained; otherwise it stays pending for the next pass.
                                        audioData.datasize = 0;
                                    }
                                }
                            }
                        } finally {
                            audioLock.unlock();
                        }

                        // Check for initial timestamps of video & audio
                        if (firstTimestampPending) {
                            // Reset to false after the first pass
                            firstTimestampPending = false;

                            // Reset timestamp after timestamp difference without actual frame data
                            frameDroppingReset = true;

                            // Calculate timestamp offset
                            timestampOffset = Math.min(firstVideoTimestamp, firstAudioTimestamp);
                            // The earlier of the two first timestamps becomes the offset. Example:
                            // video 5000 and audio 4980 give 4980. With only video, audio stays
                            // Long.MAX_VALUE and the offset is 5000.
                            Logging.log(INFO, "PlayerThread", "First Video timestamp: " + firstVideoTimestamp + " ms");
                            Logging.log(INFO, "PlayerThread", "First Audio timestamp: " + firstAudioTimestamp + " ms");
                            Logging.log(INFO, "PlayerThread", "Timestamp offset: " + timestampOffset + " ms");
                        }

                        // Check for timeout
                        if ((lastReadTime - startTimeMillis) > timeoutMs && !pausedNow && !errorReported && !playbackCompleted) {
                            // Fires when no media activity refreshed startTimeMillis within
                            // timeoutMs. Pausing, an earlier error and a running seek suppress it;
                            // it raises (0, 12) and ends the loop.
                            setStateInternal(PlayerState.STOPPED);
                            dispatchEvent(0, 12);
                            errorReported = true;
                            Logging.log(ERROR, "PlayerThread", "RTMPSource GetData reveive timeout / disconnect: ");
                        }
                    }

                    // Any reported error ends the pull loop after this pass; in endless mode, the
                    // outer loop then reconnects.
                    if (errorReported) {
                        break;
                    }
                }

                // Stopping render threads
                if (videoRenderThread != null) {
                    // After an error, the render threads drain what the decoders already hold;
                    // after a stop request, they exit at once.
                    if (errorReported) {
                        videoRenderThread.requestEndOfStream();
                    } else {
                        videoRenderThread.stopRendering();
                    }
                    try {
                        // Joining before cleanup keeps render threads from touching decoders and
                        // the AudioTrack while they are released.
                        videoRenderThread.join();
                    } catch (InterruptedException e) {
                        Logging.log(WARN, PlayerThread.class.getCanonicalName(), "Wasn't able to join video render thread", e);
                    }
                    videoRenderThread = null;
                }
                if (audioRenderThread != null) {
                    if (errorReported) {
                        audioRenderThread.requestEndOfStream();
                    } else {
                        audioRenderThread.stopRendering();
                    }
                    try {
                        audioRenderThread.join();
                    } catch (InterruptedException e) {
                        Logging.log(WARN, PlayerThread.class.getCanonicalName(), "Wasn't able to join audio render thread", e);
                    }
                    audioRenderThread = null;
                }

                // Releases decoders and the AudioTrack and empties the buffers. The source is
                // closed unless endless mode continues without a reported timeout.
                cleanup();
            } while (endlessMode);
        }
    }
}
