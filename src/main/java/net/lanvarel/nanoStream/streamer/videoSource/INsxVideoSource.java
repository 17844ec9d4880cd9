package net.lanvarel.nanoStream.streamer.videoSource;

import android.graphics.SurfaceTexture;

import java.util.List;

import net.lanvarel.nanoStream.streamer.util.RenderContext;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.util.NsxException;

/**
 * A producer of video frames, delivered either as textures to sinks or through a surface texture.
 */
public interface INsxVideoSource
{
    /**
     * An enumeration of supported video encodings.
     */
    enum VideoEncoding
    {
        /**
         * Numeric values are exposed through toInt and must stay in step with the cases in
         * toString.
         */
        VIDEO_ENCODING_RAW_NV21(0),
        VIDEO_ENCODING_RAW_YV12(1),
        VIDEO_ENCODING_SURFACE(2),
        ;

        public int toInt() { return value; }

        public int value;

        VideoEncoding(int value)
        {
            this.value = value;
        }

        /**
         * Switches on value, so a new constant without a matching case prints "unknown".
         */
        public String toString() {
            switch(value) {
                case 0: return "NV21";
                case 1: return "YV12";
                case 2: return "Surface";
            }
            return "unknown";
        }
    }

    /**
     * Represents a video format, including encoding and resolution.
     */
    class VideoFormat
    {
        /**
         * Fields are public and mutable, so a format returned by a source can be changed by the
         * caller.
         */
        public VideoFormat(INsxVideoSource.VideoEncoding encoding, int width, int height, float framerate)
        {
            this.encoding = encoding;
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        public VideoEncoding getEncoding() {
            return encoding;
        }

        public float getFramerate() {
            return framerate;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setEncoding(VideoEncoding encoding) {
            this.encoding = encoding;
        }

        public void setFramerate(float framerate) {
            this.framerate = framerate;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public VideoEncoding encoding;
        public int width;
        public int height;
        public float framerate;

        public String toString() {
            // Throws NullPointerException when encoding is null.
            String frame = "Resolution: " + width + "x" + height + " framerate: " + framerate + " encoding: " + encoding.toString();
            return frame;
        }
    };

    /**
     * Use this interface if the video source provides textures.
     */
    interface ITextureFrameSource
    {
        /**
         * Add a texture frame sink.
         * @param textureFrameSink The texture frame sink to add.
         */
        void addTextureFrameSink(INsxVideoSource.ITextureFrameSink textureFrameSink);

        /**
         * Remove a texture frame sink.
         * @param textureFrameSink The texture frame sink to remove.
         */
        void removeTextureFrameSink(INsxVideoSource.ITextureFrameSink textureFrameSink);
    }

    /**
     * Classes that act as a sink to texture video frames need to implement this interface.
     */
    interface ITextureFrameSink
    {
        /**
         * Returns the rendering context.
         *
         * @return The rendering context.
         */
        RenderContext getRenderContext();

        /**
         * Makes the rendering context current.
         */
        void makeCurrent(boolean unbind);

        /**
         * Swap buffers of the current rendering context.
         */
        void swapBuffers();

        /**
         * Set the presentation time.
         *
         * @param timestamp The presentation time.
         */
        void setPresentationTime(long timestamp);
    }

    /**
     * Use this interface if the video source provides a {@link android.graphics.SurfaceTexture}.
     */
    interface ISurfaceTextureSource
    {
        /**
         * Set the surface texture sink.
         * @param textureSink The surface texture sink to set.
         */
        void setSurfaceTextureSink(INsxVideoSource.ISurfaceTextureSink textureSink);

        /**
         * Remove the surface texture sink.
         */
        void removeSurfaceTextureSink();
    }

    /**
     * Classes that act as a sink for a surface texture need to implement this interface.
     */
    interface ISurfaceTextureSink
    {
        /**
         * Return the surface texture.
         *
         * @return The surface texture.
         */
        SurfaceTexture getSurfaceTexture();
    }

    /**
     * Sentinel for an absent timestamp; it is Long.MIN_VALUE, so it sorts below every real time.
     */
    final long NO_TIME = 0x8000000000000000L;

    /**
     * Start the frame producing on the source.
     * @throws NsxException If the video source could not be started.
     */
    void startVideoSource() throws NsxException;

    /**
     * Stop the frame producing.
     */
    void stopVideoSource();

    /**
     * Release all resources of a video source.
     */
    void release();

    /**
     * Get the current video format.
     *
     * @return The current video format.
     */
    VideoFormat getVideoFormat();

    /**
     * Gets a list of supported resolutions.
     *
     * @return List of supported resolutions.
     */
    Resolution[] getSupportedResolutions();

    /**
     * Returns a list of supported framerates.
     *
     * @return List of supported framerates.
     */
    List<Integer> getSupportedFramerates();
}
