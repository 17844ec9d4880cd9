package net.lanvarel.nanoStream.settings;

/**
 * The AdaptiveBitrateControlSettings class is to define the settings for the adaptive bitrate control RTMP playout feature.
 * The adaptive bitrate control uses either quality degrade, frame drop or both (see mode attribute for constructor), 
 * depending on the mode the parameters are used differently.
 */
public class AdaptiveBitrateControlSettings
{
    /**
     * Each constant carries an int code through its value field, and toString below switches on
     * that code rather than on the constant itself, so a new constant needs a matching case or it
     * prints "unknown".
     */
    public enum AdaptiveBitrateControlMode
    {
        DISABLED                         (0),  ///< the adaptive bitrate control is disabled
        QUALITY_DEGRADE                  (1),  ///< reduce the bitrate within the bounds of min/max bitrate, until the min bitrate is reached
        FRAME_DROP                       (2),  ///< drop frames until the min frame rate is reached
        QUALITY_DEGRADE_AND_FRAME_DROP   (3);  ///< first use quality degrade until reached the min bitrate, afterwards it uses frame drops 
        
        public int value;
        
        AdaptiveBitrateControlMode(int value) 
        {
          this.value = value;
        }
        
        public int getValue()
        {
            return this.value;
        }

        @Override
        public String toString()
        {
            switch (value)
           {
            case 0:
                return "disabled";
            case 1:
                return "quality degrade";
            case 2:
                return "frame drop";
            case 3:
                return "quality degrade and frame drop";
            default:
                return "unknown";
            }
        }
    }
    
    public static final int DEFAULT_MIN_BITRATE = 50000;  //min: 50000
    public static final int DEFAULT_MAX_BITRATE = 2000000;
    public static final int DEFAULT_FLUSH_BUFFER_THRESHOLD = 50;
    public static final int DEFAULT_MIN_FRAMERATE = 5;    
    
    public boolean audioAbcEnabled = false;
    
    public final AdaptiveBitrateControlMode mode;				///< the adaptive bitrate control mode, see enum AdaptiveBitrateControlMode
    public final int minimumBitrate;				///< the minimum bitrate to be used for video playout, should not be lower than 50000bps
    public int maximumBitrate;				///< the maximum bitrate to be used for video playout
    public final int flushBufferThreshold;			///< the threshold for when the encoder should be flushed on quality degrade, in percent (0 to 100)
    public final int minimumFramerate;             ///< the minimum frame rate to be used when dropping frames (5 to 60)

    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode)
    {
       this(mode, DEFAULT_MIN_BITRATE, DEFAULT_MAX_BITRATE, DEFAULT_FLUSH_BUFFER_THRESHOLD, DEFAULT_MIN_FRAMERATE);
    }
    
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode, int minimumBitrateParam, int maximumBitrateParam, int flushBufferThresholdParam, int minimumFramerateParam)
    {
        // A minimum bitrate outside 50000 to 2000000 falls back silently to DEFAULT_MIN_BITRATE
        // instead of failing. For example, 30000 becomes 50000.
        if (minimumBitrateParam < 50000 || minimumBitrateParam > 2000000)
            minimumBitrateParam = DEFAULT_MIN_BITRATE;
      
        // The maximum is raised to the clamped minimum, so maximumBitrate >= minimumBitrate holds
        // after construction. For example, with min 100000 and max 80000, max becomes 100000. No
        // upper limit is set on the maximum.
        if (maximumBitrateParam < minimumBitrateParam)
            maximumBitrateParam = minimumBitrateParam;
        
        // A threshold outside 0 to 100 percent is reset to 50 rather than rejected.
        if (flushBufferThresholdParam < 0 || flushBufferThresholdParam > 100)
            flushBufferThresholdParam = DEFAULT_FLUSH_BUFFER_THRESHOLD;

        // A frame rate outside 5 to 60 is reset to 5 rather than rejected.
        if (minimumFramerateParam < 5 || minimumFramerateParam > 60)
            minimumFramerateParam = DEFAULT_MIN_FRAMERATE;

        // This runs after the clamping above, and the clamping already keeps every checked value
        // inside these bounds, so the exception is not reached by any argument. The maximum
        // bitrate and the mode are not checked here.
        if (minimumBitrateParam < 50000 || minimumBitrateParam > 10000000 || flushBufferThresholdParam < 0 || flushBufferThresholdParam > 100 || minimumFramerateParam < 5 || minimumFramerateParam > 60)
        {
            throw new IllegalArgumentException();
        }

        // The mode is stored as given, so it may be null.
        this.mode = mode;
        this.minimumBitrate = minimumBitrateParam;
        this.maximumBitrate = maximumBitrateParam;
        this.flushBufferThreshold = flushBufferThresholdParam;
        this.minimumFramerate = minimumFramerateParam;
    }
    
    /**
     * This delegates first so that all clamping still applies, then stores the audio flag. The
     * flag stays false when the other constructors are used.
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode, int minimumBitrate, int maximumBitrate, int flushBufferThreshold, int minimumFramerateParam, boolean isAudioAbcEnabled)
    {
        this(mode, minimumBitrate, maximumBitrate, flushBufferThreshold, minimumFramerateParam);
        this.audioAbcEnabled = isAudioAbcEnabled;
    }
    
    public int GetFlushBufferThreshold()
    {
        return flushBufferThreshold;
    }

    public int GetMaximumBitrate()
    {
        return maximumBitrate;
    }
    
    public int GetMinimumBitrate()
    {
        return minimumBitrate;
    }
    
    public int GetMinimumFramerate()
    {
        return minimumFramerate;
    }
    
    public AdaptiveBitrateControlMode GetMode()
    {
        return mode;
    }

    /**
     * The setter stores the value unchecked, so it can break the max >= min rule that the
     * constructor keeps.
     */
    public void SetMaximumBitrate(int maxBitrate)
    {
        maximumBitrate = maxBitrate;
    }
    
    public boolean isAudioABCEnabled()
    {
        return audioAbcEnabled;
    }
}
