/*
 * Captures 16-bit PCM from the microphone with AudioRecord, encodes it to AAC with a MediaCodec,
 * and passes each encoded frame to an RTMPStream with a millisecond timestamp. Callers move the
 * encoder through states: the constructor sets CREATED, initialize builds the recorder and codec
 * (INITIALIZED, or VOID on failure), start launches an input thread and an output thread
 * (RUNNING), and stop or release tears everything down (STOPPED). The input thread fills codec
 * input buffers with PCM, stamps them against startTimeMs, and feeds level and raw-buffer
 * callbacks, while the output thread drains encoded buffers and publishes them. Both threads share
 * the codec, its buffer arrays and the base-time fields, and applyBitrate rebuilds the codec
 * mid-stream by stopping and restarting both threads.
 */
package net.lanvarel.nanoStream.streamer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.lanvarel.nanoStream.streamer.audioSource.INsxAudioSource;
import net.lanvarel.nanoStream.streamer.util.EncoderState;
import net.dortavo.rtmp.jni.RTMPStream;

public class AudioEncoder implements INsxAudioSource {
    /**
     * release sets this back to null.
     */
    public static AudioEncoder instance;

    public AudioRecord audioRecord;					// object represents audio source to read data from microphone
    public MediaCodec codec;							// object represents audio encoder
    public RTMPStream rtmpStream;						// object used to publish a stream
    /**
     * Filled from the codec right after it starts; an index returned by dequeueInputBuffer
     * addresses this array.
     */
    public ByteBuffer[] inputBuffers;					// array of buffers represents PCM data to be encoded

    /**
     * Replaced by the output thread whenever the codec reports INFO_OUTPUT_BUFFERS_CHANGED, so
     * indexes from dequeueOutputBuffer always refer to the current array.
     */
    public ByteBuffer[] outputBuffers;					// array of buffers represents AAC data
    public EncoderState state;							// current state of encoder
    /**
     * Only 1 or 2 ever reach the recorder and codec: initEncoder turns any value other than 2 into
     * 1 and also forces 1 on one device.
     */
    public int channelCount = 2;                		// audio channel count - default 2 (stereo)

    /**
     * Static, like sampleRate, so every instance reads and writes the same value; the
     * three-argument constructor, setBitrate and applyBitrate all change it for every encoder.
     */
    public static int bitrate = 64000;         		// bitrate, default 64 [kbps]
    public static int sampleRate = 44100;      		// audio sample rate, default 44.1 [kHz]
    public Thread outputThread = null;         		// thread responsible for sending AAC data to RTMPStream
    public Thread inputThread = null;
    /**
     * Origin for all timestamps: the input thread subtracts it from the wall clock, and
     * applyBitrate restarts with the same value so timestamps keep running from one origin.
     */
    public long startTimeMs = 0;
    /**
     * Long.MIN_VALUE means no input frame has been stamped yet; start resets both base times to
     * it.
     */
    public long inputBaseTime = Long.MIN_VALUE;
    public long outputBaseTime = Long.MIN_VALUE;
    /**
     * Read by the input thread on each buffer; when set, the captured PCM is zeroed, so recording
     * and timestamps continue while the codec receives silence.
     */
    public boolean muted = false;
    public InputWorker inputWorker;					// objects responsible to handle input and output encoder's data
    public OutputWorker outputWorker;
    /**
     * When true, createCodec searches the device codec list for a vendor AAC encoder before
     * falling back to creation by type.
     */
    public boolean createByName = false;
    /**
     * Both locks are taken only by applyBitrate, always configLock first and codecLock second.
     */
    public final ReentrantLock configLock = new ReentrantLock();
    public final ReentrantLock codecLock = new ReentrantLock();
    public List<IAudioLevelCallback> audioLevelCallbacks;
    public List<IAudioBufferCallback> audioBufferCallbacks;
    /**
     * Filled only by enumerateEncoders, which the three-argument constructor calls; createCodec
     * reads it to choose between encoders.
     */
    public List<String> encoderNames = new ArrayList<String>();
    /**
     * Must stay in ascending order, because the three-argument constructor takes the first entry
     * whose upper bound exceeds the requested bitrate.
     */
    public int[] supportedBitrates = {32000, 64000, 128000};
    public int[] supportedSampleRates = {44100, 48000};

    /**
     * Only legal while RUNNING; any other state throws. After it returns, the recorder and codec
     * are released, so initialize must run again before start.
     */
    public void stop() {
        Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Stop");
        if (!state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("AudioEncoder is not started yet."));
        } else {
            if(inputWorker != null)
                inputWorker.requestStop();

            if(outputWorker != null)
                outputWorker.requestStop();

            // Spins until both worker threads have left their loops, so neither thread can touch
            // the codec or recorder released below.
            while (inputThread != null && inputThread.isAlive() ||
                    outputThread != null && outputThread.isAlive());

            inputThread = null;
            outputThread = null;

            if (audioRecord != null) {

                // The input thread already stops the recorder on exit, so a failure here is
                // ignored and release still runs.
                try {
                    audioRecord.stop();
                }catch( IllegalStateException e) { }
                audioRecord.release();
                audioRecord = null;
            }
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }

            state = EncoderState.STOPPED;
            Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());
        }
    }

    /**
     * Drains encoded AAC from the codec and publishes it until requestStop is called; stop and
     * applyBitrate wait for its thread to end.
     */
    public class OutputWorker implements Runnable {
        public boolean stopRequested = false;

        private OutputWorker() {}

        public void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {
            while (!stopRequested) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                bufferInfo.presentationTimeUs = 0;

                int outputBufferIndex = -1;

                // Waits at most 5000 microseconds (5 ms), so the loop rechecks stopRequested at
                // least that often even when no output arrives.
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 5000);

                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The old array is no longer valid for new indexes once the codec reports
                    // this.
                    outputBuffers = codec.getOutputBuffers();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Format changed for any reason.");
                } else if (outputBufferIndex < 0) {
                    Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Unexpected value for output buffer index.");
                } else {
                    // Copies the payload into its own array, so the data sent on no longer refers
                    // to codec memory after the buffer is released below.
                    ByteBuffer serializedOutput = outputBuffers[outputBufferIndex];
                    byte[] serializedBytes = new byte[bufferInfo.size];
                    serializedOutput.get(serializedBytes);

                    long timeMs = bufferInfo.presentationTimeUs / 1000; // convert us to ms

                    // Codec config data arriving before the first frame has no output base yet, so
                    // it takes the first input time; e.g. inputBaseTime 120 stamps it at 120, or
                    // at 0 if no input was stamped. After the first frame it keeps its own time.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec config data before the first frame is stamped with the input base time (or 0)
                        timeMs = (Long.MIN_VALUE != outputBaseTime) ? timeMs : (Long.MIN_VALUE != inputBaseTime) ? inputBaseTime : 0;
                    } else {
                        // The first non-config frame records its own time as outputBaseTime; the
                        // time itself is sent unchanged, so the base only marks that a frame has
                        // been seen.
                        timeMs = (Long.MIN_VALUE != outputBaseTime) ? timeMs : (outputBaseTime = timeMs);
                    }

                    // Payloads of two bytes or fewer are not published, but the codec buffer is
                    // still released below. The two trailing arguments pass the stream's send-RTMP
                    // and backup-MP4 flags as 1 or 0.
                    if (2 < serializedBytes.length) {
                        rtmpStream.PutAudio(serializedBytes, serializedBytes.length, timeMs, rtmpStream.isSendRtmp() ? 1 : 0, rtmpStream.isBackupMp4() ? 1 : 0);
                    }

                    // Releasing the index hands the buffer back to the codec; without it the codec
                    // runs out of output buffers and stalls.
                    serializedOutput.clear();
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                }
            }
        }
    }

    /**
     * Reads PCM from the recorder into free codec input buffers, stamps each with elapsed
     * milliseconds, and notifies level and buffer callbacks before queueing it.
     */
    public class InputWorker implements Runnable {
        public boolean stopRequested = false;

        private InputWorker() {}

        public void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {
            try {
                // A failure here is only logged; the loop still runs, and read then returns an
                // error code that is logged below.
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to Start Recording", e);
            }

            while (!stopRequested) {
                // A timeout of -1 blocks until a buffer is free, so a stop request is noticed only
                // after the next input buffer becomes available.
                int inputBufferIndex = codec.dequeueInputBuffer(-1);
                if (inputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "No Input Buffer available. Try Again");
                } else {
                    ByteBuffer input = inputBuffers[inputBufferIndex];
                    input.clear();

                    // Stereo gives 4096 bytes per read; at 44100 Hz the 1024 samples per channel
                    // cover about 23 ms of audio.
                    int bufferSize = (channelCount * 2048);   // 1024 16-bit samples per channel
                    byte[] pcmData = new byte[bufferSize];

                    int readData = audioRecord.read(pcmData, 0, bufferSize);                              // number of bytes read from sound card
                    if (readData > 0) {
                        // Zeroing after the read keeps the recorder's pace and timestamps
                        // unchanged while the muted data flows on.
                        if (muted) {
                            Arrays.fill(pcmData, (byte) 0);
                        }
                        input.put(pcmData, 0, readData);

                        // Measured against the start timestamp rather than taken from the
                        // recorder, so it uses the same clock as getElapsedMillis.
                        long timeMs = System.currentTimeMillis() - startTimeMs;
                        if (Long.MIN_VALUE == inputBaseTime) {
                            inputBaseTime = timeMs;
                        }
                        // Skips the level computation entirely when nobody listens.
                        if (!audioLevelCallbacks.isEmpty()) {

                            double sumAmplSq = 0d;
                            for (int i = 0; i < readData; i += 2) {
                                // Combines a little-endian byte pair into one signed 16-bit
                                // sample; the loop steps over interleaved channels alike.
                                short value = (short) ((pcmData[i] & 0xFF) | (pcmData[i + 1] << 8));
                                double sampleAmpl = (double) value;
                                sumAmplSq += sampleAmpl * sampleAmpl;
                            }
                            // The sum of squares is divided by the byte count, twice the sample
                            // count, then by 2 again, giving a quarter of the mean square. For
                            // samples all at 32767 this yields an amplitude of 16383.5, scaled to
                            // 0.5, or about -6.02 dB.
                            double avgAmplSquared = sumAmplSq / ((double) readData);
                            double avgAmpl = Math.sqrt(avgAmplSquared / 2.0d);
                            avgAmpl = avgAmpl / 32767.0d;
                            // approximate zero if necessary
                            avgAmpl = (avgAmpl < 0.00003051850947599719d) ? 0.00003051850947599719d : avgAmpl;
                            // The floor above keeps log10 finite for silence, so the reported
                            // level never falls below about -90.3 dB.
                            double dbLevel = 20.0d * Math.log10(avgAmpl);

                            for (IAudioLevelCallback cb : audioLevelCallbacks) {
                                cb.onAudioLevel(dbLevel);
                            }
                        }

                        // Each callback gets a new wrapper over the whole PCM array with its full
                        // length and the same millisecond time queued to the codec.
                        for (IAudioBufferCallback cb : audioBufferCallbacks) {
                            cb.onAudioBuffer(ByteBuffer.wrap(pcmData), pcmData.length, timeMs);
                        }

                        // The codec expects microseconds, so 1500 ms is queued as 1500000; the
                        // output thread divides by 1000 again.
                        codec.queueInputBuffer(inputBufferIndex,
                                0,
                                readData,
                                timeMs * 1000,  // NOTE: us unit!
                                0);
                    } else {
                        Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "No Input Data available. Failed with error code :" + readData);
                    }
                }
            }

            // Stops the recorder when the loop ends, so a rebuilt or released recorder is never
            // left recording.
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to Stop Encoder", e);
            }
        }
    }


    /**
     * Leaves the static bitrate and sampleRate as they are and does not enumerate encoders, so
     * encoderNames stays empty and createCodec skips its name-based preference.
     */
    public AudioEncoder() {
        state = EncoderState.CREATED;
        audioLevelCallbacks = new ArrayList<IAudioLevelCallback>();
        audioBufferCallbacks = new ArrayList<IAudioBufferCallback>();
        Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());

        if (null != encoderNames) {
            encoderNames.clear();
        }
    }

    /**
     * Snaps the requested bitrate and sample rate to supported values, stores them in the shared
     * static fields, and lists the device's AAC encoders.
     */
    public AudioEncoder(int pCount, int bi, int rate) {
        channelCount = pCount;
        state = EncoderState.CREATED;

        if (null != encoderNames) {
            encoderNames.clear();
        }

        Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());

        // max difference between supported bitrate and actual is the half of supported value
        for (int supportedBitrate : supportedBitrates) {
            // Each supported value accepts requests up to 1.5 times itself: 50000 is below 96000
            // and becomes 64000, 100000 becomes 128000. A request of 192000 or more matches
            // nothing and leaves bitrate unchanged.
            if (bi < supportedBitrate + (supportedBitrate / 2)) {
                Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Change Bitrate from " + bi + " into " + supportedBitrate);
                bitrate = (supportedBitrate);
                break;
            }
        }

        // change samplerate
        sampleRate = supportedSampleRates[0];
        // An unsupported rate such as 22050 falls back to 44100, the first entry.
        for (int supportedRate : supportedSampleRates) {
            if (rate == supportedRate) {
                sampleRate = rate;
            }
        }


        if (rate != sampleRate) {
            Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Change Samplerate from " + rate + " into " + sampleRate);
        }

        String debugString = "Audio Encoder:\n";
        debugString += " Bitrate: " + bitrate;
        debugString += "\n Channel Count: " + channelCount;
        debugString += "\n Samplerate: " + sampleRate;
        Logging.log(Logging.LogLevel.ERROR, AudioEncoder.class.getName(), debugString);

        // Enumeration failures are only logged, leaving encoderNames partly or wholly empty; codec
        // creation then falls back to the other paths.
        try {
            enumerateEncoders();
        } catch (Throwable e) {
            Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", e.getMessage());
        }

        // Created last, after everything that could fail, so the callback lists exist once the
        // constructor returns.
        audioLevelCallbacks = new ArrayList<IAudioLevelCallback>();
        audioBufferCallbacks = new ArrayList<IAudioBufferCallback>();

    }

    /**
     * Stops first when RUNNING, then tears down whatever is left, so it also cleans up after an
     * INITIALIZED encoder that never started.
     */
    public void release() {
        if (isInState(EncoderState.RUNNING)) {
            stop();
        }

        // Spins until both workers have finished, in case threads are still alive when the encoder
        // was not RUNNING.
        while (inputThread != null && inputThread.isAlive() ||
                outputThread != null && outputThread.isAlive());

        if (audioRecord != null) {

            try {
                audioRecord.stop();
            }catch( IllegalStateException e) { }
            audioRecord.release();
            audioRecord = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }

        state = EncoderState.STOPPED;
        Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());
        // Clears the static reference, so release is the step that forgets the shared instance.
        instance = null;
    }

    /**
     * Tears the encoder down to STOPPED first, so the new value only takes effect at the next
     * initialize; from VOID the state is unchanged and the value is ignored.
     */
    public void setBitrate(int newBitrate) {
        if (state == EncoderState.RUNNING) {
            stop();
        } else if (state == EncoderState.INITIALIZED) {
            release();
        }

        if ((state == EncoderState.CREATED || state == EncoderState.STOPPED)) {
            // Zero or negative values are ignored and the previous bitrate stays.
            if (newBitrate > 0)
                bitrate = (newBitrate);
        }
    }

    /**
     * Uses equals on the state field, so a state never assigned would throw; both constructors set
     * it first.
     */
    public boolean isInState(EncoderState eState) {
        return state.equals(eState);
    }

    public void addAudioLevelCallback(INsxAudioSource.IAudioLevelCallback cb) {
        Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "add IAudioLevelCallback to List");
        // The add is wrapped so a rejected callback is only logged instead of failing the caller.
        try {
            audioLevelCallbacks.add(cb);
        } catch (IllegalArgumentException e) {
            Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to add IAudioLevelCallback to List", e);
        }
    }

    /**
     * Removing a callback that was never added is silent; only a successful removal is logged.
     */
    public void removeAudioLevelCallback(INsxAudioSource.IAudioLevelCallback cb) {
        if (true == audioLevelCallbacks.remove(cb)) {
            Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "remove IAudioLevelCallback from List");
        }
    }

    public void addAudioBufferCallback(INsxAudioSource.IAudioBufferCallback cb) {
        Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "add IAudioBufferCallback to List");
        try {
            audioBufferCallbacks.add(cb);
        } catch (IllegalArgumentException e) {
            Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to add IAudioBufferCallback to List", e);
        }
    }


    public void removeAudioBufferCallback(INsxAudioSource.IAudioBufferCallback cb) {
        if (true == audioBufferCallbacks.remove(cb)) {
            Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "remove IAudioBufferCallback from List");
        }
    }

    /**
     * Reports the channel count as it stands now; initEncoder may reduce it to 1, so the value
     * after initialize is the one the recorder really uses.
     */
    public INsxAudioSource.NsxAudioFormat getAudioFormat() {
        return new INsxAudioSource.NsxAudioFormat(INsxAudioSource.AudioEncoding.ENCODING_PCM_16BIT, sampleRate, channelCount);
    }

    /**
     * Allowed from CREATED, STOPPED and VOID; on success the codec is already started and the
     * state is INITIALIZED, ready for start.
     */
    public void initialize(RTMPStream rtmpStream) {
        if (state.equals(EncoderState.INITIALIZED)) {
            throw new RuntimeException(new IllegalStateException("AudioEncoder is already initialized."));
        } else if (state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("AudioEncoder is already started."));
        } else {
            this.rtmpStream = rtmpStream;

            // Either listed exception marks the encoder VOID and is rethrown, so a caller must
            // call initialize again before start will accept it.
            try {
                initEncoder();
            } catch (IllegalStateException e) {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Init Failed: " + e.getMessage());
                state = EncoderState.VOID;
                Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());
                throw e;
            } catch (IllegalArgumentException e) {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Init Failed: " + e.getMessage());
                state = EncoderState.VOID;
                Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());
                throw e;
            }

            // The buffer arrays can only be fetched after the codec has started, so this order
            // must be kept.
            codec.start();
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            state = EncoderState.INITIALIZED;
            Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());
        }
    }

    /**
     * Builds a fresh recorder and codec from the current channelCount, sampleRate and bitrate,
     * releasing any previous ones first; applyBitrate calls it again to rebuild in place.
     */
    private void initEncoder() throws IllegalStateException, IllegalArgumentException {
        Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "initEncoder");
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int audioChannelsConfig = AudioFormat.CHANNEL_IN_STEREO;

        // Anything other than stereo is recorded and encoded as mono, so a count of 6 becomes 1.
        if (channelCount != 2) {
            audioChannelsConfig = AudioFormat.CHANNEL_IN_MONO;
            Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Change Channel count from " + channelCount + " into 1");
            channelCount = 1/*channel*/;
        }

        // Nexus 6 ("shamu") is forced to record in mono
        if (Build.DEVICE.equals("shamu")) {
            Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Nexus 6 detected, force AudiEncoder to use CHANNEL_IN_MONO");
            channelCount = 1/*channel*/;
            audioChannelsConfig = AudioFormat.CHANNEL_IN_MONO;
        }


        // A previous recorder is released before the new one is built, so applyBitrate does not
        // hold two microphone recorders at once.
        if (null != audioRecord) {
            audioRecord.release();
            audioRecord = null;
        }
        // The minimum buffer size for this rate, layout and format is chosen by the platform; the
        // input thread reads 2048 bytes per channel from it each pass.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, audioChannelsConfig, audioFormat, AudioRecord.getMinBufferSize(sampleRate, audioChannelsConfig, audioFormat));
        if (null != codec) {
            codec.release();
            codec = null;
        }

        // May return null if every creation path fails, in which case configure is skipped below.
        codec = createCodec();

        // The AAC format uses the same rate and channel count as the recorder, so PCM bytes can be
        // queued unchanged.
        MediaFormat aacFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);

        if (aacFormat != null) {

            int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

            String debugString = "Audio Format:";
            aacFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            debugString += "\n MimeType: " + MediaFormat.MIMETYPE_AUDIO_AAC;

            aacFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            debugString += "\n Bitrate: " + bitrate;

            aacFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
            debugString += "\n Channel Count: " + channelCount;

            aacFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            debugString += "\n Samplerate: " + sampleRate;

            aacFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
            debugString += "\n AAC Profile: " + profile;

            aacFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

            Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", debugString);

            if (codec != null) {
                // Configured as an encoder with no output surface and no crypto.
                codec.configure(aacFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            }
        }
    }

    /**
     * Only legal from INITIALIZED; every other state throws. The timestamp becomes the origin for
     * all input times, and both base times are reset so the first frames of this run are stamped
     * fresh.
     */
    public void start(long timeStamp) {
        Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Start");

        if (state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("AudioEncoder is already started."));
        } else if (state.equals(EncoderState.STOPPED) || state.equals(EncoderState.CREATED)) {
            throw new RuntimeException(new IllegalStateException("Initialize AudioEncoder before starting."));
        } else if (state.equals(EncoderState.INITIALIZED)) {
            Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Starting");

            inputWorker = new InputWorker();
            outputWorker = new OutputWorker();

            // New worker objects and threads are made on each start, so a stop request from an
            // earlier run does not carry over.
            inputThread = new Thread((inputWorker));
            outputThread = new Thread(outputWorker);

            startTimeMs = timeStamp;
            inputBaseTime = Long.MIN_VALUE;
            outputBaseTime = Long.MIN_VALUE;

            if (null != inputThread && !inputThread.isAlive()) {
                inputThread.start();
            }
            if (null != outputThread && !outputThread.isAlive()) {
                outputThread.start();
            }

            // Set only after both threads are launched; stop and applyBitrate rely on RUNNING
            // meaning both workers exist.
            state = EncoderState.RUNNING;
            Logging.log(Logging.LogLevel.DEBUG, AudioEncoder.class.getName(), "Encoder State: " + state.toString());
        } else {
            throw new RuntimeException(new IllegalStateException("AudioEncoder should be intialized to get started."));
        }
    }

    public void setMuted(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Uses the same origin as the input thread, so this matches the timestamps being queued to the
     * codec.
     */
    public long getElapsedMillis() {
        return System.currentTimeMillis() - startTimeMs;
    }

    /**
     * Rebuilds the codec with the new bitrate while holding both locks. This only happens if
     * RUNNING; otherwise the value is stored for the next initEncoder. The worker threads are
     * stopped first and started again afterwards, so the state stays RUNNING. A null argument
     * re-initializes with the current bitrate.
     */
    public void applyBitrate(Integer newBitrate) {
        if (newBitrate != null) {
            this.bitrate = newBitrate;
        }

        // Taking configLock before codecLock in every caller keeps the two locks from being
        // acquired in opposite orders.
        configLock.lock();
        try {
            codecLock.lock();
            try {
                // Outside RUNNING nothing is rebuilt; the stored bitrate is used by the next
                // initEncoder.
                if (isInState(EncoderState.RUNNING)) {
                    inputWorker.requestStop();
                    outputWorker.requestStop();
                    // Spins until both workers exit, so the codec and recorder are not torn down
                    // while a thread still uses them.
                    while (inputThread != null && inputThread.isAlive() ||
                            outputThread != null && outputThread.isAlive());

                    // Failures in stop, rebuild and restart are each only logged, so the steps
                    // after them still run.
                    try {
                        codec.stop();
                        codec.release();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "applayBitrate MediaCodec::stop threw exception", e);
                    }

                    try {
                        initEncoder();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "applyBitrate InitEncoder threw exception", e);
                    }

                    try {
                        codec.start();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "applyBitrate MediaCodec::start threw exception", e);
                    }

                    // The new codec's buffer arrays replace the old ones before any worker starts
                    // reading them.
                    inputBuffers = codec.getInputBuffers();
                    outputBuffers = codec.getOutputBuffers();
                    // start only accepts INITIALIZED, so the state is stepped back here before
                    // restarting.
                    state = EncoderState.INITIALIZED;
                    // Reusing startTimeMs keeps timestamps on the same origin across the rebuild;
                    // start still resets both base times, so codec config data from the new codec
                    // is stamped with the first new input time.
                    start(startTimeMs);
                }

            } finally {
                codecLock.unlock();
            }
        } finally {
            configLock.unlock();
        }
    }

    /**
     * Fills encoderNames with every encoder that lists the AAC mime type, including the ones
     * logged as ignored; the marks affect only the log line.
     */
    private void enumerateEncoders() {
        Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Enumerating AAC audio encoders");

        if (null != encoderNames) {
            encoderNames.clear();
        }
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            // Decoders and missing entries are skipped, so only encoders are considered.
            if (codecInfo == null || !codecInfo.isEncoder()) {
                continue;
            }

            String name = null;
            try {
                name = codecInfo.getName();
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to get codec name", e);
                continue;
            }

            boolean hasAACSupport = false;
            try {
                String[] types = codecInfo.getSupportedTypes();
                for (String typeName : types) {
                    if (typeName.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                        hasAACSupport = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // An entry whose supported types cannot be read is logged and skipped.
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Error during audio encoder enumeration", e);
                continue;
            }

            if (hasAACSupport) {
                try {
                    // A missing name is stored as "-", so the list never holds null from this
                    // step.
                    name = name != null ? name : "-";
                    if (null != encoderNames) {
                        encoderNames.add(name);
                    }

                    if (name.contains("OMX.google") || name.equals("AACEncoder")) {
                        Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Found: " + name + " (Ignoring)");
                    } else if (name.contains("OMX.ARICENT") || name.contains("OMX.aricent")) {
                        Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Found: " + name + " (Ignoring)");
                    } else {
                        Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Found: " + name);
                    }

                } catch (Throwable e) {
                    continue;
                }
            }
        }
    }

    /**
     * Tries up to three ways to get an AAC encoder and returns the last one created, or null if
     * all fail.
     */
    private MediaCodec createCodec() {
        MediaCodec returnCodec = null;

        int numCodecs = MediaCodecList.getCodecCount();
        // If an ARICENT encoder is present, prefer a Google (OMX.google) encoder instead
        if (null != encoderNames && encoderNames.size() > 0) {
            // Looks for an encoder whose name marks it as ARICENT; only then does the
            // Google-encoder preference below apply.
            boolean found = false;
            for (String name : encoderNames) {
                if (name != null && (name.contains("OMX.ARICENT") || name.contains("OMX.aricent"))) {
                    found = true;
                    break;
                }
            }

            // Takes the first OMX.google encoder that can be created; if none can, returnCodec
            // stays null for the later steps.
            if (found) {
                for (String name : encoderNames) {
                    if (name != null && true == name.contains("OMX.google")) {
                        try {
                            Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Creating Instance of: " + name);
                            returnCodec = MediaCodec.createByCodecName(name);
                        } catch (Throwable e) {
                            Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed creating encoder", e);
                        }

                        if (null != returnCodec) {
                            break;
                        }
                    }
                }
            }
        }

        // Runs whether or not a codec was chosen above; a codec it creates becomes the result.
        if (createByName) {
            Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Trying to create codec by name");
            boolean found = false;
            // Stops scanning once a codec is created; entries that fail are logged and the scan
            // moves on.
            for (int i = 0; i < numCodecs && !found; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (codecInfo == null || !codecInfo.isEncoder()) {
                    continue;
                }

                //get codec name
                String name = null;
                try {
                    name = codecInfo.getName();
                } catch (Exception e) {
                    Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to get codec name", e);
                    continue;
                }

                try {
                    String[] types = codecInfo.getSupportedTypes();
                    for (String type : types) {
                        if (type.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                            try {
                                name = name != null ? name : "-";
                                // Skips ARICENT, Google and AACEncoder names, so only other
                                // encoders are tried here.
                                if (!name.contains("OMX.ARICENT") && !name.contains("OMX.aricent") && !name.contains("OMX.google") && !name.equals("AACEncoder")) {
                                    Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Creating Instance of: " + name);
                                    returnCodec = MediaCodec.createByCodecName(name);

                                    if (null != returnCodec) {
                                        found = true;
                                    }
                                }

                            } catch (Throwable e) {
                                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed creating encoder", e);
                            }
                            // Only the first AAC entry of each codec is tried, whether creation
                            // worked or not.
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed creating encoder", e);
                }
            }

        }

        // Last resort: try to create it by mime
        if (null == returnCodec) {
            // Used only if nothing was created yet; the platform then picks its own AAC encoder,
            // and a failure leaves null.
            try {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Creating encoder by type");
                returnCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed creating encoder", e);
            }
        }

        return returnCodec;
    }
}
