package net.lanvarel.nanoStream.settings;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.INsxEventListener;

/**
 * This is a mutable container of stream settings. No setter validates its input, including the
 * rule that haveVideo and haveAudio should not both be false.
 */
public class NsxSettings 
{
    
    /**
     * If false video will not be read from CaptureDevice
     * Default value is true
     * @attention haveVideo and haveAudio shouldn't be both false
     */
    public boolean haveVideo;
    /**
     * The Settings for VideoProcessor of nanoStream Core
     */
    public VideoSettings videoSettings;
    /**
     * If false audio will not be read from CaptureDevice
     * Default value is true
     * @attention haveVideo and haveAudio shouldn't be both false
     */
    public boolean haveAudio;
    /**
     * The Settings for AudioProcessor of nanoStream Core
     */
    public AudioSettings audioSettings;
    /*
     * Surface on which Camera preview will be rendered.
     * It can be SurfaceHolder or Surface.
     */
    public Object previewSurface;
    /**
     * license for nanoStream Core
     */
    public String license;
    /**
     * URL to publishing server
     */
    public String streamUrl;
    /**
     * StreamName for publishing
     */
    public String streamName;
    /**
     * Username for nanoStream Edge Access Control
     */
    public String authUser;
    /**
     * Password for nanoStream Edge Access Control
     */
    public String authPassword;
    /**
     * Listener for NSX Events
     */
    public INsxEventListener eventListener;
    /**
     *  The Settings for the RTMP Adaptive Bitrate Control feature
     */
    public AdaptiveBitrateControlSettings abcSettings;
    
    /**
     * This field has no doc comment; the default constructor fills it with a fresh
     * Logging.LogSettings.
     */
    public Logging.LogSettings logSettings;
    
    /**
     * Enable/Disable RTMP transmission. Standard when creating a NSX object is one it is enabled.
     */
    public boolean sendRtmp;
    /**
     * Enable/Disable MP4 recording. Standard when creating a NSX object is one it is disabled.
     */
    public boolean recordMp4;
    /**
     * Path for H.264 stream recording
     */
    public String mp4Path;
    /**
     * Whether the certificates of an SSL/TLS connection are verified.
     * Verification is enabled by default.
     */
    public boolean sslCertVerified;
    /**
     * List of certificates for SSL/TLS connection.
     */
    public List<String> certificates;

    /**
     * Creates an instance of NsxSettings class with default parameters
     */
    public NsxSettings() 
    {
        // The defaults are video and audio on, RTMP sending on, MP4 recording off and SSL
        // verification on. Strings are empty rather than null, and the nested settings objects are
        // freshly created.
        this.haveVideo = true;
        this.videoSettings = new VideoSettings();
        this.haveAudio = true;
        this.audioSettings = new AudioSettings();
        this.previewSurface = null;
        this.license = "";
        this.streamUrl = "";
        this.streamName = "";
        this.authUser = "";
        this.authPassword = "";
        this.eventListener = null;
        // The bitrate control starts DISABLED, but with the default bounds already set, so
        // switching modes later needs a new settings object because mode is final.
        this.abcSettings = new AdaptiveBitrateControlSettings(AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.DISABLED);
        this.logSettings = new Logging.LogSettings();
        this.sendRtmp = true;
        this.recordMp4 = false;
        this.mp4Path = "";
        this.sslCertVerified = true;
        // A new empty list is created so that getCertificates never returns null unless
        // setCertificates is later given null.
        this.certificates = new ArrayList<>();
    }
    
    /**
     * Returns the AdaptiveBitrateControlSettings instance which is used for the RTMP playout in the AV stream.
     * 
     * @return the AdaptiveBitrateControlSettings instance which is used for the RTMP playout in the AV stream
     */
    public AdaptiveBitrateControlSettings getAbcSettings()
    {
        return abcSettings;
    }
    
    /**
     * Returns the AudioSettings instance which is used for the audio related settigns in the AV stream.
     * 
     * @return the AudioSettings instance which is used for the audio related settigns in the AV stream
     */
    public AudioSettings getAudioSettings()
    {
        return audioSettings;
    }

    /**
     * Returns the password of the RTMP resources of the AV stream.
     * 
     * @return the password of the RTMP resources of the AV stream
     */
    public String getAuthPassword()
    {
        return authPassword;
    }
    
    /**
     * Returns the username of the RTMP resources of the AV stream.
     * 
     * @return the username of the RTMP resources of the AV stream
     */
    public String getAuthUser()
    {
        return authUser;
    }
    
    /**
     * Returns the list of certificates for the SSL/TLS connection.
     * 
     * @return the list of certificates
     */
    public List<String> getCertificates()
    {
        return certificates;
    }
    
    /**
     * Returns the listener for NSX events.
     * 
     * @return the listener for NSX events
     */
    public INsxEventListener getEventListener()
    {
        return eventListener;
    }
    
    /**
     * Returns the nanoStream core license key for the AV stream.
     * 
     * @return the nanoStream core license key for the AV stream
     */
    public String getLicense()
    {
        return license;
    }

    /**
     * Returns the LogSettings instance which is used to configure logging for nanoStream
     * 
     * @return the LogSettings instance  which is used to configure logging for nanoStream
     */
    public Logging.LogSettings getLogSettings()
    {
        return logSettings;
    }
    
    
    /**
     * Returns Path for MP4 recording
     * 
     * @return Path of MP4 recording location
     */
    public String getMp4Path()
    {
        return mp4Path;
    }
    
    /**
     * Returns the preview holder of the nanoStream core argument object as SurfaceHolder
     * or null if the preview argument object is not a SurfaceHolder
     * 
     * @return the preview holder of the nanoStream core argument object
     */
    public SurfaceHolder getPreviewHolder()
    {
        // This returns null both when previewSurface is null and when it holds a non-SurfaceHolder
        // such as a Surface. Use getPreviewSurface to tell those cases apart.
        if (previewSurface instanceof SurfaceHolder) {
            return (SurfaceHolder) previewSurface;
        } else {
            return null;
        }
    }
    
    /**
     * Returns the preview argument object of the nanoStream core
     * or null if no preview argument object is set.
     * 
     * @return the preview argument object of the nanoStream core
     */
    public Object getPreviewSurface()
    {
        return previewSurface;
    }

    /**
     * Returns the streamname of the RTMP resources of the AV stream.
     * 
     * @return the streamname of the RTMP resources of the AV stream
     */
    public String getStreamName()
    {
        return streamName;
    }

    /**
     * Returns the streamURL of the RTMP resources of the AV stream.
     * 
     * @return the streamURL of the RTMP resources of the AV stream
     */
    public String getStreamUrl()
    {
        return streamUrl;
    }

    /**
     * Returns the recordMp4
     * 
     * @return true when the stream is recorded, else false.
     */
    public boolean isRecordMp4()
    {
        return this.recordMp4;
    }

    /**
     * Returns if audio data has been added to the stream.
     * 
     * @return true if the stream contains audio data, else false
     */
    public boolean isHaveAudio()
    {
        return haveAudio;
    }
    
    /**
     * Returns if video data has been added to the stream.
     * 
     * @return true if the stream contains video data, else false
     */
    public boolean isHaveVideo()
    {
        return haveVideo;
    }

    /**
     * Returns the sendRtmp for the RTMP client.
     * 
     * @return true when the RTMP stream is send, else false.
     */
    public boolean isSendRtmp()
    {
        return sendRtmp;
    }
    
    /**
     * Returns the VideoSettings instance which is used for the RTMP playout in the AV stream.
     * 
     * @return the VideoSettings instance which is used for the RTMP playout in the AV stream
     */
    public VideoSettings getVideoSettings()
    {
        return videoSettings;
    }

    public void setAbcSettings(AdaptiveBitrateControlSettings abcSettings)
    {
        this.abcSettings = abcSettings;
    }

    public void setAudioSettings(AudioSettings audioSettings)
    {
        this.audioSettings = audioSettings;
    }

    public void setAuthPassword(String authPassword)
    {
        this.authPassword = authPassword;
    }
    
    public void setAuthUser(String authUser)
    {
        this.authUser = authUser;
    }
    
    /**
     * Sets the list of certificates for the SSL/TLS connection.
     * 
     * @param certificates
     */
    public void setCertificates(List<String> certificates)
    {
        // The list reference is stored without a copy, and a null argument is stored as null.
        this.certificates = certificates;
    }
    
    public void setEventListener(INsxEventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    public void setHaveAudio(boolean haveAudio)
    {
        this.haveAudio = haveAudio;
    }

    /**
     * If false video will not be read from CaptureDevice
     * @attention haveVideo and haveAudio shouldn't be both false
     */
    public void setHaveVideo(boolean haveVideo)
    {
        this.haveVideo = haveVideo;
    }

    public void setLicense(String license)
    {
        this.license = license;
    }

    public void setLogSettings(Logging.LogSettings logSettings)
    {
        this.logSettings = logSettings;
    }


    /**
     * Sets mp4Path
     * 
     * @param mp4Path Path of recording location
     */
    public void setMp4Path(String mp4Path)
    {
        this.mp4Path = mp4Path;
    }

    /**
     * @deprecated 
     * Sets the preview holder of the NanoStream Core. This holder is used to render the preview
     * 
     * @param previewHolder the surface holder which is used to render the preview
     */
    @Deprecated
    public void setPreviewHolder(SurfaceHolder previewHolder)
    {
        setPreviewSurface(previewHolder);
    }
    
    /**
     * Sets the preview argument object of the NanoStream Core. This Surface is used to render the preview
     * 
     * @param previewSurface the preview argument object of the NanoStream Core
     */
    public void setPreviewSurface(Object previewSurface)
    {
        this.previewSurface = previewSurface;
    }

    /**
     * Sets MP4 recording flag on/off
     * 
     * @param recordMp4
     */
    public void setRecordMp4(boolean recordMp4)
    {
        this.recordMp4 = recordMp4;
    }

    /**
     * Sets RTMP client flag on/off
     * 
     * @param sendRtmp
     */
    public void setSendRtmp(boolean sendRtmp)
    {
        this.sendRtmp = sendRtmp;
    }
    
    /**
     * Sets the streamname of the RTMP resources of the AV stream.
     * 
     * @param streamName the streamname of the RTMP resources of the AV stream
     */
    public void setStreamName(String streamName)
    {
        this.streamName = streamName;
    }
    
    /**
     * Sets the streamURL of the RTMP resources of the AV stream.
     * 
     * @param streamUrl the streamURL of the RTMP resources of the AV stream
     */
    public void setStreamUrl(String streamUrl)
    {
        this.streamUrl = streamUrl;
    }
    
    /**
     * Sets the VideoSettings instance which is used for the video related settings in the AV stream.
     * 
     * @param videoSettings the VideoSettings instance which is used for the video related settings in the AV stream.
     */
    public void setVideoSettings(VideoSettings videoSettings)
    {
        this.videoSettings = videoSettings;
    }
    
    /**
     * Returns the sslCertificatesVerifyStatus for the SSL/TLS connection.
     * 
     * @return true when certification is verified
     */
    public boolean verifySSLCert()
    {
        return sslCertVerified;
    }

    /**
     * Sets the sslCertificatesVerifyStatus for the SSL/TLS connection.
     * 
     * @param accept set ssl certificats verification on
     */
    public void verifySSLCert(boolean accept)
    {
        sslCertVerified = accept;
    }

    /**
     * Creates an instance of NsxSettings class with given parameters
     * @param haveVideo If false video will not be read from CaptureDevice, default is true
     * @param videoSettings The Settings for VideoProcessor of nanoStream Core
     * @param haveAudio If false audio will not be read from CaptureDevice, default is true
     * @param audioSettings The Settings for AudioProcessor of nanoStream Core
     * @param previewSurface Surface on which Camera preview will be rendered.
     * @param license license for nanoStream Core
     * @param streamUrl URL to publishing server
     * @param streamName StreamName for publishing
     * @param authUser Username for nanoStream Core Access Control
     * @param authPassword Password for nanoStream Core Access Control
     * @param listener Listener for NSX Events
     * @param abc ABC settings for nanoStream Core
     * @param logSettings Log settings for nanoStream Core
     * @param sendRtmp Enable/Disable RTMP transmission. Standard when creating a NSX object is one it is enabled.
     * @param recordMp4 Enable/Disable MP4 recording. Standard when creating a NSX object is one it is disabled.
     * @param mp4Path path for H.264 stream recording
     */
    public NsxSettings(boolean haveVideo, VideoSettings videoSettings, boolean haveAudio,
                       AudioSettings audioSettings, SurfaceHolder previewSurface, String license,
                       String streamUrl, String streamName, String authUser, String authPassword,
                       INsxEventListener listener, AdaptiveBitrateControlSettings abc,
                       Logging.LogSettings logSettings, boolean sendRtmp, boolean recordMp4, String mp4Path)
    {
        // All arguments are stored as given, so null nested settings are accepted. The SSL and
        // certificate fields are not parameters and always start at their defaults.
        this.haveVideo = haveVideo;
        this.videoSettings = videoSettings;
        this.haveAudio = haveAudio;
        this.audioSettings = audioSettings;
        this.previewSurface = previewSurface;
        this.license = license;
        this.streamUrl = streamUrl;
        this.streamName = streamName;
        this.authUser = authUser;
        this.authPassword = authPassword;
        this.eventListener = listener;
        this.abcSettings = abc;
        this.logSettings = logSettings;
        this.sendRtmp = sendRtmp;
        this.recordMp4 = recordMp4;
        this.mp4Path = mp4Path;
        this.sslCertVerified = true;
        this.certificates = new ArrayList<>();
    }

    /**
     * Creates an instance of NsxSettings class with given parameters
     * @param haveVideo If false video will not be read from CaptureDevice, default is true
     * @param videoSettings The Settings for VideoProcessor of nanoStream Core
     * @param haveAudio If false audio will not be read from CaptureDevice, default is true
     * @param audioSettings The Settings for AudioProcessor of nanoStream Core
     * @param previewSurface Surface on which Camera preview will be rendered.
     * @param license license for nanoStream Core
     * @param streamUrl URL to publishing server
     * @param streamName StreamName for publishing
     * @param authUser Username for nanoStream Core Access Control
     * @param authPassword Password for nanoStream Core Access Control
     * @param listener Listener for NSX Events
     * @param abc ABC settings for nanoStream Core
     * @param logSettings Log settings for nanoStream Core
     */
    public NsxSettings(boolean haveVideo, VideoSettings videoSettings, boolean haveAudio,
                       AudioSettings audioSettings, SurfaceHolder previewSurface, String license,
                       String streamUrl, String streamName, String authUser, String authPassword,
                       INsxEventListener listener, AdaptiveBitrateControlSettings abc,
                       Logging.LogSettings logSettings)
    {
        this.haveVideo = haveVideo;
        this.videoSettings = videoSettings;
        this.haveAudio = haveAudio;
        this.audioSettings = audioSettings;
        this.previewSurface = previewSurface;
        this.license = license;
        this.streamUrl = streamUrl;
        this.streamName = streamName;
        this.authUser = authUser;
        this.authPassword = authPassword;
        this.eventListener = listener;
        this.abcSettings = abc;
        this.logSettings = logSettings;
        // This shorter form sets the same defaults as the no-argument constructor for RTMP, MP4
        // and mp4Path.
        this.sendRtmp = true;
        this.recordMp4 = false;
        this.mp4Path = "";
        this.sslCertVerified = true;
        this.certificates = new ArrayList<>();
    }
}
