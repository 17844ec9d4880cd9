package net.lanvarel.nanoStream.settings;

import android.net.Uri;

import java.util.List;

/**
 * Validity depends only on whether the list is non-null. An empty list still counts as valid.
 */
public class FileSourceSettings 
{
    public List<Uri> videoUriList;                     ///< the Uri for the video which is used to render the input frames from a media file to the encoder
    /**
     * The meaning of loopCount is 0 for play once, -1 for endless repeat, and n > 0 for n
     * repetitions. Other negative values are not checked.
     */
    public int loopCount;                              ///< number of repetitions: 0 for play once, -1 for hard repeat playlist, >0 for play for a number of times
    
    /**
     * Constructs a FileSourceSettings instance with invalied values.
     */
    public FileSourceSettings()
    {
        this.videoUriList = null;
        this.loopCount = 0;
    }
    
    /**
     * Returns the loopCount.
     * 
     * @return the number of repetitions: 0 for play once, -1 for hard repeat playlist, >0 for play for a number of times
     */
    public int getLoopCount()
    {
        return loopCount;
    }
    
    /**
     * Returns the videoUriList.
     * 
     * @return the Uri list for the videos which is used to render the input frames from a media file to the encoder
     */
    public List<Uri> getVideoUriList()
    {
        return videoUriList;
    }

    /**
     * Check if the configuration is valied.
     * @return true when the configurations are valied, else false.
     */
    public boolean isValied()
    {
        // This only checks the reference against null. The list contents and loopCount are not
        // inspected.
        return videoUriList != null;
    }
    
    /**
     * Sets the loopCount.
     * @param loopCount number of repetitions: 0 for play once, -1 for hard repeat playlist, >0 for play for a number of times
     */
    public void setLoopCount(int loopCount)
    {
        this.loopCount = loopCount;
    }
    
    /**
     * Sets the videoUriList.
     * @param videoUris the Uri list for the videos which is used to render the input frames from a media file to the encoder
     */
    public void setVideoUris(List<Uri> videoUris)
    {
        // The list reference is stored as given, so changes the caller makes later to that list
        // show up here.
        this.videoUriList = videoUris;
    }
    
    /**
     * Constructs a FileSourceSettings object by passing parameters
     * 
     * @param videoUriList        the Uri list for the videos which is used to render the input frames from a media file to the encoder
     * @param loopCount           number of repetitions: 0 for play once, -1 for hard repeat playlist, >0 for play for a number of times
     */
    public FileSourceSettings(List<Uri> videoUriList, int loopCount)
    {
        this.videoUriList = videoUriList;
        this.loopCount = loopCount;
    }
}
