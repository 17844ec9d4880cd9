package net.lanvarel.nanoStream.settings;

import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.util.AspectRatio;
import net.lanvarel.nanoStream.streamer.util.Resolution;

public class VideoSettings
{
    /**
     * The enum has only CROP (0) and LETTERBOX (1). The "STRETCH" case in toString cannot be
     * reached by any constant.
     */
    public enum ResizeMode
    {
        CROP            (0),
        LETTERBOX       (1);
        
        public int value;
        
        ResizeMode(int value)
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
                return "CROP";
            case 1:
                return "LETTERBOX";
            case 2:
                return "STRETCH";
            default:
                return "UNKNOWN";
            }
        }
    }
    
    public Resolution          inputResolution;                    ///< the input resolution which is used to render the input frames from CaptureDevice or from a media file to the encoder
    public Resolution          streamResolution;                   ///< the resolution which is used to encode the input frames internally
    public Resolution          localRecordingResolution;           ///< the resolution which is used when the local recording is started
    public int                 bitrate;                            ///< the video bitrate which is used to encode input frames from the built-in camera
    public int                 localRecordingBitrate;              ///< the bitrate which is user when the local recording is started
    public int                 frameRate;                          ///< the input frame rate in frames per second
    public int                 keyFrameInterval;                   ///< the key frame interval in seconds
    public INanoStream.VideoSourceType videoSourceType;            ///< the VideoSourceType which is used as video input type
    public boolean             useAutoFocus;                       ///< defines if auto focus should be used when possible
    public boolean             useTorch;                           ///< defines if the flash light should be used when possible
    public AspectRatio         aspectRatio;                        ///< defines the aspect ratio behaviour
    /**
     * This flag and the one below are only updated by their setters. Assigning
     * screenCaptureSettings or fileSourceSettings directly leaves the flags stale.
     */
    public boolean             screenCaptureEnabled;               ///< defines if screenCaptureSettings are valid
    public ScreenCaptureSettings screenCaptureSettings;            ///< contains the ScreenCaptureSettings
    public boolean             fileSourceEnabled;                  ///< defines if fileSourceSettings are valid
    public FileSourceSettings  fileSourceSettings;                 ///< contains the FileSourceSettings
    public ResizeMode          resizeMode;                         ///< Resize mode behavior

    /**
     * Constructs a VideoSettings instance. Standard configuration is camera with resolution of 640x480
     */
    public VideoSettings()
    {
        // The defaults are 640x480 for all three resolutions, 500000 bps, 15 fps, a 5 s key frame
        // interval, the internal back camera and CROP.
        this.inputResolution = new Resolution(640, 480);
        this.streamResolution = new Resolution(640, 480);
        this.localRecordingResolution = new Resolution(640, 480);
        this.bitrate = 500000;
        this.localRecordingBitrate = 500000;
        this.frameRate = 15;
        this.keyFrameInterval = 5;
        this.videoSourceType = INanoStream.VideoSourceType.INTERNAL_BACK;
        this.useAutoFocus = true;
        this.useTorch = false;
        this.aspectRatio = AspectRatio.RATIO_KEEP_INPUT;
        this.screenCaptureEnabled = false;
        // With these settings null and their flags false, screen capture and file source are both
        // off by default.
        this.screenCaptureSettings = null;
        this.fileSourceEnabled = false;
        this.fileSourceSettings = null;
        this.resizeMode = ResizeMode.CROP;
    }

    /**
     * Returns the strategy which is used to calculate the streams aspect ratio dependend on the streams resolution and the input resolution.
     * 
     * @return the strategy which is used when the streams aspect ratio is changed 
     */
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Returns the bitrate which is used to encode input frames from CaptureDevice.
     * 
     * @return the video bitrate in bps (1000000 means 1Mbps) which is used to encode input frames from CaptureDevice
     */
    public int getBitrate()
    {
        return bitrate;
    }

    /**
     * Returns the frame rate which is used for rendering input frames from CaptureDevice to the encoder
     * 
     * @return the input frame rate which is used for rendering input frames from CaptureDevice in FPS (usual values are 15 or 30).
     */
    public int getFrameRate()
    {
        return frameRate;
    }
    
    /**
     * Returns the input resolution which is used for rendering input frames from CaptureDevice Encoder
     * 
     * @return the input resolution which is used for rendering input frames from CaptureDevice in resolution parameters in pixel (width and height)
     */
    public Resolution getInputResolution()
    {
        return inputResolution;
    }
    
    /**
     * Returns the key frame interval in seconds.
     * @return the key frame interval in seconds
     */
    public int getKeyFrameInterval()
    {
        return keyFrameInterval;
    }
    
    /**
     * Returns the recordingBitrate
     * @return the recording bitrate in bps
     */
    public int getLocalRecordingBitrate()
    {
        return localRecordingBitrate;
    }
    
    /**
     * Returns the recordingResolution
     * @return the recording resolution
     */
    public Resolution getLocalRecordingResolution()
    {
        return localRecordingResolution;
    }
    
    public ResizeMode getResizeMode()
    {
        return resizeMode;
    }
    
    /**
     * Returns the screenCaptureSettings.
     * @return the screenCaptureSettings
     */
    public ScreenCaptureSettings getScreenCaptureSettings()
    {
        return this.screenCaptureSettings;
    }
    
    /**
     * Returns the fileSourceSettings.
     * @return the fileSourceSettings
     */
    public FileSourceSettings getFileSourceSettings()
    {
        return this.fileSourceSettings;
    }

    /**
     * Returns the resolution which is used for encoding input frames from CaptureDevice
     * 
     * @return the resolution which is used for encoding input frames from CaptureDevice in resolution parameters in pixel (width and height).
     */
    public Resolution getStreamResolution()
    {
        return streamResolution;
    }

    /**
     * Returns the VideoSourceType which is set to be used as video input type.
     * 
     * @return the VideoSourceType which is set to be used as video input type
     */
    public INanoStream.VideoSourceType getVideoSourceType()
    {
        return videoSourceType;
    }
    
    /**
     * Checks that 'screenCaptureSettings' param is set.
     * @return true when screen capture settings are set, else false.
     */
    public boolean hasScreenCaptureSettings()
    {
        return screenCaptureEnabled;
    }
    
    /**
     * Checks that 'fileSourceSettings' param is set.
     * @return true when file src settings are set, else false.
     */
    public boolean hasFileSource()
    {
        return this.fileSourceEnabled;
    }
    
    /**
     * Defines if the Autofocus should be used when possible.
     * @return true when autofocus is used, else false
     */
    public boolean isUseAutoFocus()
    {
        return useAutoFocus;
    }
    
    /**
     * Defines if the flash light should be used when capturing.
     * @return true when using flash light, else false
     */
    public boolean isUseTorch()
    {
        return useTorch;
    }
    
    /**
     * Sets the strategy which is used to calculate the streams aspect ratio dependend on the streams resolution and the input resolution.
     * 
     * @param aspectRatio sets the strategy which is used when the streams aspect ratio is changed 
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Sets the bitrate which is used to encode input frames from CaptureDevice.
     * @param bitrate the video bitrate in bps (1000000 means 1Mbps) which is used to encode input frames from CaptureDevice
     */
    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }
    
    /**
     * Sets the fileSourceSettings.
     * @param fSrcSettings the FileSourceSettings
     */
    public void setFileSourceSettings(FileSourceSettings fSrcSettings)
    {
        this.fileSourceSettings = fSrcSettings;
        // The enabled flag is derived when the setter runs, so a FileSourceSettings changed later
        // leaves it stale. A null argument throws NullPointerException here after the field has
        // already been assigned.
        this.fileSourceEnabled = this.fileSourceSettings.isValied();
    }

    /**
     * Sets the frame rate which is used for rendering input frames from CaptureDevice to the encoder
     * @param frameRate the input frame rate which is used for rendering input frames from CaptureDevice in FPS (usual values are 15 or 30).
     */
    public void setFrameRate(int frameRate)
    {
        this.frameRate = frameRate;
    }
    
    /**
     * Sets the input resolution which is used for rendering input frames to the encoder
     * @param inputResolution the input resolution which is used for rendering input frames in resolution parameters in pixel (width and height)
     */
    public void setInputResolution(Resolution inputResolution)
    {
        this.inputResolution = inputResolution;
    }
    
    /**
     * Sets the key frame interval in seconds.
     * @param keyFrameInterval the key frame interval in seconds
     */
    public void setKeyFrameInterval(int keyFrameInterval)
    {
        this.keyFrameInterval = keyFrameInterval;
    }

    /**
     * Sets local recording bitrate
     * @param localRecordingBitrate the recording bitrate which is used for rendering input frames from CaptureDevice to the encoder
     */
    public void setLocalRecordingBitrate(int localRecordingBitrate)
    {
        this.localRecordingBitrate = localRecordingBitrate;
    }
    
    /**
     * Sets local recording resoulution
     * @param localRecordingResolution the recording resolution which is used for rendering input frames from CaptureDevice to the encoder
     */
    public void setLocalRecordingResolution(Resolution localRecordingResolution)
    {
        this.localRecordingResolution = localRecordingResolution;
    }
    
    public void setResizeMode(ResizeMode resizeMode)
    {
        this.resizeMode = resizeMode;
    }
    
    /**
     * Sets the screenCaptureSettings.
     * @param srcSettings the ScreenCaptureSettings
     */
    public void setScreenCaptureSettings(ScreenCaptureSettings srcSettings)
    {
        this.screenCaptureSettings = srcSettings;
        // As with the file source, the flag is taken once from isValied(). A null argument throws
        // after the field has already been assigned.
        this.screenCaptureEnabled = this.screenCaptureSettings.isValied();
    }

    /**
     * Defines the resolution of the encoder when it encodes camera input frames. The aspect ratio of this argument may be
     * different from the aspect ratio of the input resolution.
     * @param streamResolution the resolution which is used for encoding input frames in resolution parameters in pixel (width and height)
     */
    public void setStreamResolution(Resolution streamResolution)
    {
        this.streamResolution = streamResolution;
    }
    
    /**
     * Defines if the Autofocus should be used when possible.
     * @param useAutoFocus true if autofocus should be active, else false
     */
    public void setUseAutoFocus(boolean useAutoFocus)
    {
        this.useAutoFocus = useAutoFocus;
    }
    
    /**
     * Defines if the flash light should be used when capturing.
     * @param useTorch true if flash light should be used, else false
     */
    public void setUseTorch(boolean useTorch)
    {
        this.useTorch = useTorch;
    }

    /**
     * Sets the VideoSource which is used as video input.
     * 
     * @param videoSourceType the VideoSourceType which is set to be used as video input type
     */
    public void setVideoSourceType(INanoStream.VideoSourceType videoSourceType)
    {
        this.videoSourceType = videoSourceType;
    }
    
    /**
     * Constructs a VideoSettings instance by passing an existing VideoSettings instance 
     * 
     * @param videoSettings The existing VideoSettings object, which should be used for the new VideoSettings object
     */
    public VideoSettings(VideoSettings videoSettings) {

        this.inputResolution = videoSettings.getInputResolution();
        this.streamResolution = videoSettings.getStreamResolution();
        this.localRecordingResolution = videoSettings.getLocalRecordingResolution();

        this.bitrate = videoSettings.getBitrate();
        this.localRecordingBitrate = videoSettings.getLocalRecordingBitrate();
        
        this.frameRate = videoSettings.getFrameRate();
        
        this.keyFrameInterval = videoSettings.getKeyFrameInterval();
        
        this.videoSourceType = videoSettings.getVideoSourceType();
        
        this.useAutoFocus = videoSettings.isUseAutoFocus();
        
        this.useTorch = videoSettings.isUseTorch();
        
        this.aspectRatio = videoSettings.getAspectRatio();
        
        // The enabled flags are copied as they are rather than worked out again, so they mirror
        // the source even if its settings have changed since.
        this.screenCaptureEnabled = videoSettings.hasScreenCaptureSettings();
        this.screenCaptureSettings = videoSettings.getScreenCaptureSettings();
        
        this.fileSourceEnabled = videoSettings.hasFileSource();
        this.fileSourceSettings = videoSettings.getFileSourceSettings();
        
        this.resizeMode = videoSettings.getResizeMode();
    }
    
    /**
     * Constructs a VideoSettings instance by passing parameters
     * 
     * @param inputResolution the input resolution which is used for rendering input frames in resolution parameters in pixel (width and height)
     * @param streamResolution the resolution which is used for encoding input frames in resolution parameters in pixel (width and height)
     * @param localRecordingResolution the resolution which is used for local recording
     * @param bitrate the desired video bitrate in bps (1000000 means 1Mbps)
     * @param localRecordingBitrate the desired video bitrate used by local recording in bps (1000000 means 1Mbps)
     * @param frameRate the desired frame rate in fps as integer (usual values are 15 or 30).
     * @param keyFrameInterval the desired key frame interval in seconds
     * @param videoSourceType the VideoSourceType which is used as video input type
     * @param useAutoFocus defines if the Autofocus should be used when possible
     * @param useTorch defines if flash light should be used when capturing
     * @param aspectRatio defines the strategy which is used to calculate the streams aspectRatio
     */
    public VideoSettings(Resolution inputResolution, Resolution streamResolution, Resolution localRecordingResolution, int bitrate, int localRecordingBitrate, int frameRate, int keyFrameInterval, INanoStream.VideoSourceType videoSourceType, boolean useAutoFocus, boolean useTorch, AspectRatio aspectRatio)
    {
        this.inputResolution = inputResolution;
        this.streamResolution = streamResolution;
        this.localRecordingResolution = localRecordingResolution;
        this.bitrate = bitrate;
        this.localRecordingBitrate = localRecordingBitrate;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.videoSourceType = videoSourceType;
        this.useAutoFocus = useAutoFocus;
        this.useTorch = useTorch;
        this.aspectRatio = aspectRatio;
    }
}
