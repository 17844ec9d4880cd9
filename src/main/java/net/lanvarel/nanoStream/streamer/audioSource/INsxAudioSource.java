package net.lanvarel.nanoStream.streamer.audioSource;

import java.nio.ByteBuffer;

public interface INsxAudioSource {
    /**
     * The availabe encoding formats for source audio buffers.
     */
    enum AudioEncoding {
        /**
         * The value is the number of bytes per sample, so a buffer's sample count is its byte
         * length divided by this value times the channel count.
         */
        ENCODING_PCM_16BIT(2);

        public int value;


        AudioEncoding(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }


        @Override
        public String toString() {


            // Switches on the byte width rather than the constant, so any new constant sharing
            // width 2 would also print "PCM 16 bit".
            switch (value) {

                case 2:
                    return "PCM 16 bit";
            }
            return "unknown";
        }

    }

    /**
     * A class describing an audio format comprising samplerate, channel count and encoding.
     */
    class NsxAudioFormat {
        /**
         * Fields are public and mutable, so the getters and setters add no protection.
         */
        public int samplerate;
        public int channelCount;
        public AudioEncoding encoding;

        public NsxAudioFormat(AudioEncoding encoding, int samplerate, int channelCount) {
            this.encoding = encoding;
            this.samplerate = samplerate;
            this.channelCount = channelCount;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public AudioEncoding getEncoding() {
            return encoding;
        }

        public int getSamplerate() {
            return samplerate;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }

        public void setEncoding(AudioEncoding encoding) {
            this.encoding = encoding;
        }

        public void setSamplerate(int samplerate) {
            this.samplerate = samplerate;
        }

        /**
         * Throws NullPointerException if the encoding is null, since it calls toString on it
         * directly.
         */
        public String toString() {

            return "Samplerate: " + samplerate +
                    " Channle count: " + channelCount +
                    " Encoding: " + encoding.toString();
        }
    }

    /**
     * Audio buffer callback.
     */
    interface IAudioBufferCallback {
        /**
         * Called when a new audio buffer is available.
         * @param buffer Buffer containing the audio data.
         * @param dataLength Length of the audio data.
         * @param timestamp Timestamp of the audio data.
         */
        void onAudioBuffer(ByteBuffer buffer, int dataLength, long timestamp);
    }

    /**
     * Audio level callback.
     */
    interface IAudioLevelCallback {
        void onAudioLevel(double audioLevel);
    }
}
