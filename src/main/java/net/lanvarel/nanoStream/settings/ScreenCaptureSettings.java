package net.lanvarel.nanoStream.settings;

import android.media.projection.MediaProjection;

/**
 * This counts as valid only while a MediaProjection is set.
 */
public class ScreenCaptureSettings 
{
    public MediaProjection mediaProjection; ///< the MediaProjection which is used to render the input frames from the screen to the encoder
    
    /**
     * Constructs a ScreenCaptureSettings instance with invalied values.
     */
    public ScreenCaptureSettings()
    {
        this.mediaProjection = null;
    }
    
    /**
     * Returns the media projection
     * @return the MediaProjection which is used to render the input frames from the screen to the encoder
     */
    public MediaProjection getMediaProjection()
    {
        return mediaProjection;
    }
    
    /**
     * Check if the configuration is valied.
     * @return true when the configurations are valied, else false.
     */
    public boolean isValied()
    {
        // This is only a null check; the projection's state is not checked.
        return mediaProjection != null;
    }
    
    /**
     * Sets the media projection
     * @param mediaProjection the MediaProjection which is used to render the input frames from the screen to the encoder
     */
    public void setMediaProjection(MediaProjection mediaProjection)
    {
        this.mediaProjection = mediaProjection;
    }
    
    /**
     * Constructs a ScreenCaptureSettings object by passing parameters
     * 
     * @param mediaProjection     the MediaProjection which is used to render the input frames from the screen to the encoder
     */
    public ScreenCaptureSettings(MediaProjection mediaProjection)
    {
        this.mediaProjection = mediaProjection;
    }
}
