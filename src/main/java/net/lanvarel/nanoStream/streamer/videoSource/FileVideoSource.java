/*
 * Plays a video file from a content Uri onto the surface of a surface-texture sink, pacing frames
 * by their timestamps and optionally looping. startVideoSource opens a MediaExtractor and starts a
 * PlayerThread. That thread picks the first video track, configures a MediaCodec decoder to output
 * to the outer Surface and feeds it samples. A VideoRenderThread drains the same decoder and
 * releases each frame for rendering once wall-clock time reaches its presentation time. The player
 * thread fills in width, height, frame rate and videoFormat from the track, so getVideoFormat
 * returns null until a track has been selected; stopVideoSource stops and joins the player, whose
 * close releases decoder and extractor.
 */
package net.lanvarel.nanoStream.streamer.videoSource;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.util.NsxException;
import net.lanvarel.nanoStream.util.NsxResults;

public class FileVideoSource implements INsxVideoSource, INsxVideoSource.ISurfaceTextureSource {

    /**
     * Kind of a track; toString gives the MIME prefix that createDecoder looks for inside a
     * track's MIME string, e.g. "video/avc" contains "video/".
     */
    private enum TrackType {
        VIDEO (0),
        AUDIO (1);

        private int code;

        TrackType(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            switch(code){
                case 0:
                    return "video/";
                case 1:
                    return "audio/";
                default:
                    return "unknown/";
            }
        }
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#getSupportedFramerates()
     */
    @Override
    public List<Integer> getSupportedFramerates() {
        // undefined supported framerates
        return null;
    }


    /* (non-Javadoc)
     * @see INsxVideoSource#getSupportedResolutions()
     */
    @Override
    public Resolution[] getSupportedResolutions() {
        Resolution[] list;

        // Fixed list; the file's actual size is only learned when a track is read and is reported
        // through getVideoFormat, not here.
        list = new Resolution[] {new Resolution(320, 240), new Resolution(640, 480), new Resolution(1280, 720), new Resolution(1920, 1080) };

        return list;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#getVideoFormat()
     */
    @Override
    public VideoFormat getVideoFormat() {
        // Null before the player thread has selected a video track and again after
        // stopVideoSource.
        return videoFormat;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#release()
     */
    @Override
    public void release() {
    }

    /* (non-Javadoc)
     * @see INsxVideoSource.ISurfaceTextureSource#removeSurfaceTextureSink()
     */
    @Override
    public void removeSurfaceTextureSink() {
        // After this, a new start configures the decoder with a null output surface, since
        // getSurface returns this field.
        this.surfaceTextureSink = null;
        this.surface = null;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource.ISurfaceTextureSource#setSurfaceTextureSink(INsxVideoSource.ISurfaceTextureSink)
     */
    @Override
    public void setSurfaceTextureSink(ISurfaceTextureSink surfaceTextureSink) {
        this.surfaceTextureSink = surfaceTextureSink;
        // The Surface wraps the sink's SurfaceTexture and is what the decoder renders into; it is
        // read when the player thread configures the decoder, so the sink has to be set before
        // starting.
        this.surface = new Surface(surfaceTextureSink.getSurfaceTexture());
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#startVideoSource()
     */
    @Override
    public void startVideoSource() throws NsxException {
        Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "startVideoSource");

        // Joins any running player first; its close releases the current extractor before a new
        // one is assigned below.
        stopVideoSource();

        try {
            extractor = new MediaExtractor();
            // No headers are passed; an IOException here is rethrown as NsxException with code 26
            // and that code's description.
            extractor.setDataSource(context, uri, null);
            // loops: 0 plays the file once, n > 0 repeats it n more times, a negative value
            // repeats until stopped.
            playerThread = new PlayerThread(surface,loops);
            if (playerThread != null && !playerThread.isAlive()) {
                playerThread.start();
            }

        }
        catch (IOException e) {
            throw new NsxException(26, NsxResults.GetDescription(26));
        }
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#stopVideoSource()
     */
    @Override
    public void stopVideoSource() {
        // requestStop only sets a flag; join waits until the feed loop notices it, the render
        // thread has been stopped and joined, and close has released decoder and extractor. If the
        // wait is interrupted the reference is kept.
        if (playerThread != null) {
            playerThread.requestStop();
            try {
                playerThread.join();
                playerThread = null;
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        videoFormat = null;
    }


    /**
     * Owns the decoder and the feed side: selects the video track, starts the render thread and
     * copies samples from the extractor into decoder input buffers until stopped or until the file
     * ends with no loops left.
     */
    private class PlayerThread extends Thread {
        private MediaCodec videoDecoder = null;
        private MediaCodec secondaryDecoder = null;

        private VideoRenderThread renderThread = null;

        /**
         * Written by requestStop from the caller's thread and polled on each pass of the feed
         * loop.
         */
        private boolean stopRequested = false;
        private boolean hasVideoTrack = false;

        private long inputSampleCount;

        private boolean finished = false;

        private ByteBuffer[] inputBuffers = null;
        private ByteBuffer[] outputBuffers = null;

        private ReentrantLock inputLock = null;
        private ReentrantLock outputLock = null;

        private Surface surface = null;
        private int loopsRemaining = 0;
        /**
         * Sum, in microseconds, of the last sample timestamp of each finished pass; handed to the
         * render thread so looped frames keep rising timestamps.
         */
        private long timestampOffset = 0;

        PlayerThread(Surface surface,int loops) {
            if (surface != null) {
                this.surface = surface;
            }
            else {
                this.surface = null;
            }

            this.inputLock = new ReentrantLock();

            inputSampleCount = 0;

            this.loopsRemaining = loops;
        }

        private void setStopRequested(boolean stopRequested) {
            this.stopRequested = stopRequested;
        }

        /**
         * Runs at the end of run; releases the decoder, then the outer extractor, and clears that
         * field.
         */
        public void close() {
            releaseDecoder();
            if (getExtractor() != null) {
                getExtractor().release();
                setExtractor(null);
            }
        }

        /**
         * stop and release are tried separately so a failing stop still lets release run; each
         * failure is only logged.
         */
        void releaseDecoder(){
            if(videoDecoder != null){
                try {
                    videoDecoder.stop();
                }
                catch (Exception e){
                    Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to stop video decoder");
                }
                try {
                    videoDecoder.release();
                }
                catch (Exception e){
                    Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to release video decoder");
                }

                videoDecoder = null;
            }
        }

        @Override
        public void run() {
            inputSampleCount = 0;

            try {
                // All tracks are unselected first so only the one chosen by selectVideoTrack
                // yields samples.
                int count = getExtractor().getTrackCount();
                for (int i = 0; i < count; i++) {
                    getExtractor().unselectTrack(i);
                }

                // An IOException from decoder creation lands in the catch below and leaves
                // hasVideoTrack false.
                hasVideoTrack = selectVideoTrack(count);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Without a video track no decoder or render thread exists and the loop below queues
            // nothing.
            if (hasVideoTrack) {
                videoDecoder.start();

                try {
                    inputBuffers = videoDecoder.getInputBuffers();
                }
                catch (IllegalStateException e) {
                    Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to get input buffer", e);
                }

                renderThread = new VideoRenderThread(videoDecoder);
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            long startTime = System.currentTimeMillis();
            if (hasVideoTrack && renderThread != null) {
                if (!renderThread.isAlive()) {
                    // The rendering clock starts 150 ms from now, so a frame at presentation time
                    // 0 is held about 150 ms before display.
                    renderThread.startRendering(startTime + 150);    // start with a 150ms buffer
                }
            }

            // last valid sample time, kept across iterations
            long prevTs = 0;
            boolean reachedEOS = false;

            while (!stopRequested && !Thread.interrupted()) {
                if (!reachedEOS) {
                    inputLock.lock();
                    try {
                        if (hasVideoTrack) {
                            int index = -1;
                            try {
                                // Waits up to 1000 µs for a free input buffer; with none, or on a
                                // codec error, index stays negative and the loop just tries again.
                                index = videoDecoder.dequeueInputBuffer(1000);
                            }
                            catch (IllegalStateException e) {
                                Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to dequeue input buffer", e);
                            }

                            if (index >= 0) {
                                ByteBuffer buffer = inputBuffers[index];
                                // Read before advance, because past the last sample the extractor
                                // reports -1; prevTs thus ends as the last sample's timestamp.
                                if (getExtractor().getSampleTime() >= 0) {
                                    prevTs = getExtractor().getSampleTime();
                                }
                                int sampleSize = getExtractor().readSampleData(buffer, 0);
                                // A read of 0 or -1 bytes queues nothing, but the extractor is
                                // still advanced below.
                                if (sampleSize > 0) {
                                    videoDecoder.queueInputBuffer(index, 0, sampleSize, getExtractor().getSampleTime(), getExtractor().getSampleFlags());
                                    inputSampleCount++;
                                }

                                reachedEOS = !getExtractor().advance();

                                // Example with loops 2: after pass one loopsRemaining becomes 1,
                                // after pass two 0, and the third end of file stops the feed; a
                                // negative count is never decremented and never reaches 0.
                                if (loopsRemaining != 0 && reachedEOS) {
                                    if (loopsRemaining > 0) {
                                        loopsRemaining--;
                                    }
                                    // With a last sample at 9,966,666 µs, the second pass's frame
                                    // at 0 is rendered as 9,966,666 µs; without the offset its
                                    // time would already be past, and the render thread would
                                    // release the whole pass without waiting.
                                    timestampOffset += prevTs;
                                    renderThread.setTimestampOffset(timestampOffset);
                                    Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "timestampOffset[us]: " + timestampOffset);
                                    // Rewinds to the first sync sample, and flush discards buffers
                                    // still held in the decoder from the previous pass.
                                    getExtractor().seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                                    videoDecoder.flush();
                                    reachedEOS = false;
                                }
                            }
                        }
                    }
                    finally {
                        inputLock.unlock();
                    }
                }

                if (reachedEOS) {
                    break;
                }
            }

            if (renderThread != null) {
                // At end of file the render thread keeps draining until the decoder has nothing
                // more to give; on a stop request it ends right away.
                if (reachedEOS) {
                    renderThread.signalEndOfStream();
                }
                else {
                    renderThread.requestStop();
                }

                try {
                    renderThread.join();
                } catch (InterruptedException e) {
                    Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Wasn't able to join video render thread", e);
                }

                renderThread = null;
            }

            close();
        }

        public void requestStop() {
            setStopRequested(true);
        }

        /**
         * Returns null when the track's MIME type lacks the requested prefix, which is how
         * selectVideoTrack skips non-video tracks.
         */
        private MediaCodec createDecoder(MediaFormat format, TrackType type) throws IOException {
            MediaCodec decoder = null;

            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains(type.toString())) {
                decoder = MediaCodec.createDecoderByType(mime);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                decoder.configure(format, getSurface(), null, 0);
            }

            return decoder;
        }

        /**
         * Stops at the first video track: selects it, records its format and copies frame rate,
         * width and height into the outer fields, keeping the defaults 640x480 and 30 fps for keys
         * the format lacks, then publishes videoFormat.
         */
        private boolean selectVideoTrack(int count) throws IOException {
            boolean hasVideoTrack = false;

            for (int i = 0; i < count; i++) {
                MediaFormat format = getExtractor().getTrackFormat(i);
                videoDecoder = createDecoder(format, TrackType.VIDEO);

                if (videoDecoder != null) {
                    hasVideoTrack = true;
                    Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "Video Codec found.");
                    getExtractor().selectTrack(i);

                    setFormat(getExtractor().getTrackFormat(i));

                    if (getFormat() != null && getFormat().containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        try {
                            setFrameRate(getFormat().getInteger(MediaFormat.KEY_FRAME_RATE));
                        }
                        catch (Exception e) {
                            // Falls back to 30 when the key exists but its value can't be read as
                            // an integer.
                            setFrameRate(30);
                        }
                    }
                    if (getFormat() != null && getFormat().containsKey(MediaFormat.KEY_WIDTH) && getFormat().containsKey(MediaFormat.KEY_HEIGHT)) {
                        setWidth2(getFormat().getInteger(MediaFormat.KEY_WIDTH));
                        setHeight2(getFormat().getInteger(MediaFormat.KEY_HEIGHT));
                    }
                    setVideoFormat(new VideoFormat(VideoEncoding.VIDEO_ENCODING_SURFACE, getWidth2(), getHeight2(), getFrameRate()));

                    break;
                }
            }

            return hasVideoTrack;
        }
    }

    /**
     * Drains decoded frames from the codec and releases each one to the surface at its scheduled
     * time; stopped, endOfStream and timestampOffset are written by the player thread.
     */
    private class VideoRenderThread extends Thread {
        private MediaCodec codec = null;
        private boolean stopped = false;
        private boolean endOfStream = false;
        /**
         * Wall-clock millisecond at which presentation time 0 is due.
         */
        private long startTimeMs = 0;

        private int lastPresentationMs = 0;

        private long timestampOffset = 0;

        VideoRenderThread(MediaCodec decoder) {
            this.codec = decoder;
        }

        public void startRendering(long ts) {
            Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "Start Video Render Thread t: " + ts);
            this.startTimeMs = ts;
            this.start();
        }

        public void signalEndOfStream() {
            this.endOfStream = true;
        }

        @Override
        public void run() {
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index;

            while (!stopped && !Thread.interrupted()) {
                index = -1;
                try {
                    index = codec.dequeueOutputBuffer(info, 1000);
                }
                catch (IllegalStateException e) {
                    Logging.log(Logging.LogLevel.WARN, "NsxFileSource", "Wasn't able to dequeue output buffer", e);
                }

                // dequeueOutputBuffer returns a buffer index or a negative INFO_ code; a caught
                // exception leaves -1, which is INFO_TRY_AGAIN_LATER.
                switch (index) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "INFO_OUTPUT_BUFFERS_CHANGED");
                        outputBuffers = codec.getOutputBuffers();
                        break;

                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "New format " + codec.getOutputFormat());
                        break;

                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        // nothing left to render once the input side has reached its end
                        if (endOfStream) {
                            stopped = true;
                        }
                        break;

                    default:
                        ByteBuffer buffer = outputBuffers[index];
                        // The loop offset lets repeated passes continue from where the previous
                        // pass's timestamps ended.
                        info.presentationTimeUs += timestampOffset;
                        Logging.log(Logging.LogLevel.VERBOSE, "NsxFileSource", "Output Video:  " + info.presentationTimeUs / 1000);

                        lastPresentationMs = (int) (info.presentationTimeUs / 1000);

                        // wait until we should actually render this to keep local playback in sync with the broadcasted data
                        while (!stopped && info.presentationTimeUs / 1000 > System.currentTimeMillis() - startTimeMs) {
                            try {
                                Thread.sleep(1);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        try {
                            codec.releaseOutputBuffer(index, true);  // render
                        }
                        catch (IllegalStateException e) {
                            Logging.log(Logging.LogLevel.WARN, "NsxFileSource", "Wasn't able to release output buffer", e);
                        }
                        break;
                }

                // All decoded frames have been rendered, we can stop playing now
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Logging.log(Logging.LogLevel.DEBUG, "NsxFileSource", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    break;
                }
            }
        }

        /**
         * Called by the player thread at each rewind of a loop.
         */
        public void setTimestampOffset(long offset) {
            timestampOffset  = offset;
        }

        public void requestStop() {
            stopped = true;
        }
    }

    // internal
    INsxVideoSource.ISurfaceTextureSink surfaceTextureSink = null;
    /**
     * Read by PlayerThread through getSurface when the decoder is configured.
     */
    Surface surface;

    private int width = 640;
    private int height = 480;
    private int frameRate = 30;
    private MediaFormat format = null;
    private Context context = null;
    private Uri uri = null;
    private MediaExtractor extractor = null;
    VideoFormat videoFormat = null;
    private PlayerThread playerThread = null;
    private int loops = 0;

    // construction

    public FileVideoSource(Context context, Uri uri, int loops) {
        playerThread = null;

        this.context = context;
        this.uri = uri;
        this.loops = loops;
    }

    // get/set
    private MediaExtractor getExtractor() {
        return extractor;
    }

    private void setExtractor(MediaExtractor extractor) {
        this.extractor = extractor;
    }

    private MediaFormat getFormat() {
        return format;
    }

    private void setFormat(MediaFormat format) {
        this.format = format;
    }

    private Surface getSurface() {
        return this.surface;
    }

    private void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setUri(Uri uri) {this.uri = uri;}

    private int getWidth2() {
        return width;
    }

    private void setWidth2(int width) {
        this.width = width;
    }

    private int getHeight2() {
        return height;
    }

    private void setHeight2(int height) {
        this.height = height;
    }

    private int getFrameRate() {
        return frameRate;
    }

    private void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
}
