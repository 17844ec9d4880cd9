package net.lanvarel.nanoStream.settings;

/**
 * This is a plain mutable holder; none of the setters or constructors validate their values.
 */
public class AudioSettings 
{
    public int channels;                   ///< the number of audio channels (1 for mono, 2 for stereo)
    public int bitrate;                    ///< the audio bitrate in bps (64000 means 64kbps)
    public int samplerate;                 ///< the audio samplerate e.g. 16000 (16kHz), 24000 (24kHz), 44100 (44.1kHz)

    /**
     * Constructs a AudioSettings instance.
     */
    public AudioSettings()
    {
        // The defaults are 2 channels, 64000 bps and 44100 Hz.
        this.channels = 2;
        this.bitrate = 64000;
        this.samplerate = 44100;
    }
    
    /**
     * Returns the bitrate which is used to encode audio from microphone.
     * 
     * @return the audio bitrate in bps
     */
    public int getBitrate()
    {
        return bitrate;
    }

    /**
     * Returns the channels which is used to encode audio from microphone.
     * 
     * @return the number of audio channels
     */
    public int getChannels()
    {
        return channels;
    }

    /**
     * Returns the samplerate which is used to encode audio from microphone.
     * 
     * @return the audio samplerate
     */
    public int getSamplerate()
    {
        return samplerate;
    }
    
    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    public void setChannels(int channels)
    {
        this.channels = channels;
    }

    public void setSamplerate(int samplerate)
    {
        this.samplerate = samplerate;
    }
    
    /**
     * Constructs a AudioSettings instance by passing parameters.
     * 
     * @param channels number of audio channels
     * @param audioBitrate the desired audio bitrate in bps (64000 means 64kbps)
     * @param audioSamplerate the desired audio samplerate e.g. 16000 (16kHz), 24000 (24kHz), 44100 (44.1kHz) 
     */
    public AudioSettings(int channels, int audioBitrate, int audioSamplerate)
    {
        this.channels = channels;
        this.bitrate = audioBitrate;
        this.samplerate = audioSamplerate;
    }

    /**
     * Constructs a AudioSettings instance by passing parameters.
     * 
     * @param audioSettings the AudioSettings instance which should be used
     */
    public AudioSettings(AudioSettings audioSettings)
    {
        this.channels = audioSettings.channels;
        this.bitrate = audioSettings.bitrate;
        this.samplerate = audioSettings.samplerate;
    }
}
