/*
 * Drives a native output that can push a live RTMP stream, write an MP4 recording, or both,
 * through nInitRtmp and nInitMp4 plus native PutVideo, PutAudio, Close and Release calls. Settings
 * live in public fields filled by Prepare, while PrepareMp4 and the update and set methods adjust
 * parts of them. Init() then reads those fields. The parameterized Init overloads instead call
 * Prepare themselves and pass their own arguments straight to native code. The MP4 recording can
 * use its own video size, frame rate and bitrate once PrepareMp4 has run. StatusCallback and
 * StatisticsCallback wrap reported values into NsxEvent objects for the optional listener.
 */
package net.dortavo.rtmp.jni;

import java.nio.ByteBuffer;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.INsxEventListener;
import net.lanvarel.nanoStream.util.NsxEvent;

public class RTMPStream
{
    /** Initialize the stream object with the data set by a previous call of Prepare.
    *   The RTMP output is always initialized; if MP4 recording is enabled, the MP4 output is initialized
    *   as well, using the MP4 video parameters if they were prepared.
    *
    *	@return int status code
    */
    public int Init()
    {
		// The constructor leaves isPrepared false, so Init() throws until Prepare has run;
		// PrepareMp4 alone does not set it.
		if (!isPrepared) {
			throw new RuntimeException(new IllegalStateException("You need to prepare the stream data before using this method."));
		}
		// The RTMP output is initialized even when m_bSendRtmp is false; only the MP4 branch below
		// is conditional.
		int iRtmpReturn = nInitRtmp(m_strUri, m_strStreamname, m_bHaveVideo, m_iVideoWidth, m_iVideoHeight, m_iVideoFramerate,
								m_iVideoBitrate, m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels,
								m_strAuthUser, m_strAuthPass, verifyCert, certificates);
		int iReturn = iRtmpReturn;
		// The switch comes from Prepare's bBackupMp4 argument; PrepareMp4 supplies only the
		// recording's video values and path, not the switch.
		if (m_bBackupMp4) {
			// After PrepareMp4 the recording uses its own width, height, frame rate and bitrate,
			// while the audio settings are always shared with RTMP.
			if (mp4Prepared) {
				iReturn = nInitMp4(m_mp4RecordPath, m_bHaveVideo, m_iVideoWidthMp4, m_iVideoHeightMp4, m_iVideoFramerateMp4,
								   m_iVideoBitrateMp4, m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels);
			} else {
				iReturn = nInitMp4(m_mp4RecordPath, m_bHaveVideo, m_iVideoWidth, m_iVideoHeight, m_iVideoFramerate,
								   m_iVideoBitrate, m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels);
			}
		}
		// An RTMP status other than 0 takes priority over the MP4 result. For example, RTMP 3 with
		// MP4 0 gives 3, while RTMP 0 with MP4 5 gives 5. With recording off, iReturn equals
		// iRtmpReturn.
		return iRtmpReturn != 0 ? iRtmpReturn : iReturn;
    }

    /** Initialize the stream object to send a live stream to a server
    *
    *   @param uri server address to send the stream to
    *	@param streamname name to use for the stream
    * 	@param haveVideo - enable/disable the video stream
    *	@param sourceWidth - width of frame to be sent. If a different width is needed on the playout-side it has to be set with width
    *	@param sourceHeight - height of frame to be sent. If a different height is needed on the playout-side it has to be set with height
    *	@param framerate - target client framerate in fps
    *	@param bitrate - target bitrate in bit/sec
    *	@param haveAudio - enable/disable the audio stream
    *	@param audioSamplerate - sample rate of audio stream
    *	@param audioBitrate - target audio bitrate
    *	@param audioChannels - number of audio channels. 1=mono / 2=stereo
    *   @param strAuthUser - Username used for authentication, empty string for no authentication
    *   @param strAuthPass - Password used for authentication, empty string for no authentication
    *	@return int status code
    */
    public int Init(String uri, String streamname, boolean haveVideo, int sourceWidth, int sourceHeight, int framerate, int bitrate,
    		boolean haveAudio, int audioSamplerate, int audioBitrate, int audioChannels, String authUser, String authPass)
    {
    	// Delegates with sendRtmp true, recordMp4 false and an empty record path, so only the RTMP
    	// output is initialized.
    	return Init (uri, streamname, haveVideo, sourceWidth, sourceHeight, framerate, bitrate,
    				 haveAudio, audioSamplerate, audioBitrate, audioChannels, authUser, authPass, true, false, "");
    }

    /** Initialize the stream object to send a live stream to a server or to create a mp4 recording or both
    *
    *   @param uri server address to send the stream to
    *	@param streamname name to use for the stream
    * 	@param haveVideo - enable/disable the video stream
    *	@param sourceWidth - width of frame to be sent. If a different width is needed on the playout-side it has to be set with width
    *	@param sourceHeight - height of frame to be sent. If a different height is needed on the playout-side it has to be set with height
    *	@param framerate - target client framerate in fps
    *	@param bitrate - target video bitrate
    *	@param haveAudio - enable/disable the audio stream
    *	@param audioSamplerate - sample rate of audio stream
    *	@param audioBitrate - target audio bitrate
    *	@param audioChannels - number of audio channels. 1=mono / 2=stereo
    *   @param strAuthUser - Username used for authentication, empty string for no authentication
    *   @param strAuthPass - Password used for authentication, empty string for no authentication
    *   @param sendRtmp enable/disable RTMP stream output.
    *   @param recordMp4 enable/disable MP4 recording. If set to true, you have to specifiy a path to where to save the recording.
    *   @param mp4RecordPath The path, including filename to where to save the recording.
    *	@return int status code
    */
    public int Init(String uri, String streamname, boolean haveVideo, int sourceWidth, int sourceHeight, int framerate, int bitrate,
			boolean haveAudio, int audioSamplerate, int audioBitrate, int audioChannels, String authUser, String authPass,
			boolean sendRtmp, boolean recordMp4, String mp4RecordPath) {
		// Prepare receives the current listener, verifyCert and certificates fields, so those
		// survive the call while every other setting is overwritten; mp4Prepared is left as it
		// was.
		Prepare(uri, streamname, haveVideo, sourceWidth, sourceHeight, framerate, bitrate, haveAudio, audioSamplerate,
				audioBitrate, audioChannels, authUser, authPass, sendRtmp, recordMp4, mp4RecordPath, listener, verifyCert, certificates);
		int iReturn = 0;
		// When both sendRtmp and recordMp4 are false, no native init is called and 0 is returned.
		if (sendRtmp) {
			iReturn = nInitRtmp(uri, streamname, haveVideo, sourceWidth, sourceHeight, framerate, bitrate, haveAudio,
								audioSamplerate, audioBitrate, audioChannels, authUser, authPass, verifyCert, certificates);
		}
		if (recordMp4) {
			// The recording gets the same video arguments as RTMP here; the Mp4-specific fields
			// from PrepareMp4 are read only by Init().
			int iMp4Return = nInitMp4(mp4RecordPath, haveVideo, sourceWidth, sourceHeight, framerate, bitrate,
							   haveAudio, audioSamplerate, audioBitrate, audioChannels);
			// Keeps the first status other than 0: an RTMP failure is not overwritten by the MP4
			// result, but with RTMP off or returning 0 the MP4 result is returned.
			if (iReturn == 0) iReturn = iMp4Return;
		}
		return iReturn;
	}

    /**
     * Every Java caller here passes the stored verifyCert and certificates fields as its last two
     * arguments.
     */
    public native int nInitRtmp(String uri, String streamname, boolean haveVideo, int sourceWidth, int sourceHeight, int framerate, int bitrate,
			boolean haveAudio, int audioSamplerate, int audioBitrate, int audioChannels, String authUser, String authPass, int verifyCert, String[] fingerprints);

	/**
	 * Takes no URI, credentials or certificate data, only the record path and the media
	 * parameters.
	 */
	public native int nInitMp4(String mp4RecordPath, boolean haveVideo, int sourceWidth, int sourceHeight, int framerate, int bitrate,
								boolean haveAudio, int audioSamplerate, int audioBitrate, int audioChannels);

    /** Set the minimum required log level
    *
    *	@param LogLevel
    *	@return int status code
    */
    public native int SetLogLevel(int LogLevel);

    /** Send a metadata chunk to the server
    *
    *	@param strMetaDataName
    *	@param strLabel
    *	@param bValue
    *	@return int status code
    */
    public native int SendMetaData(String strMetaDataName, String strLabel, String bValue, boolean bNumeric);

    /** Sends the video data to the stream. This method blocks as long as no acknowledgement was transmitted.
    * But it can return before all data is send, as soon as enough bytes are transmitted.
    *
    *	@param data
    *	@param dataLength
    *	@param dts - The decoding timestamp in milliseconds
    *	@param pts - The presentation timestamp in milliseconds
    *	@param videoframetype - 0=unknown/1=interframe/2=keyframe
    *	@return int status code
    */
    public native int PutVideo(byte[] data, int dataLength, long dts, int pts, int videoframetype);

    /** Sends the audio data to the stream. This method blocks as long as no acknowledgement was transmitted.
    * But it can return before all data is send, as soon as enough bytes are transmitted.
    *
    *	@param data
    *	@param dataLength
    *	@param dts - The decoding timestamp in milliseconds
    *	@param pts - The presentation timestamp in milliseconds
    *	@param audioframetype - 0=unknown/1=interframe/2=keyframe
    *	@return int status code
    */
    public native int PutAudio(byte[] data, int dataLength, long dts, int pts, int audioframetype);

    /** Close the stream
    */
    public native int Close();

    /** Deletes the native StreamingObject and creates a new one to be initlialized again with Init() .
    *
    */
    public native int Release();

    public native int Create(String uri, String streamname, int width, int height, int framerate, int bitrate);

    /** Allows to change the connection information before a connection is established
    *
    *	@param strConnectInfo
    *	@return int status code
    */
    public native int SetConnectInfo(String strConnectInfo);

    public native int FlushBuffer();

    /**
     * Logs the three values at DEBUG level, then forwards them to the listener if one is attached.
     */
    public void StatisticsCallback(int bufferSize, int bufferFillness, long bitrate)
	{
		Logging.log(Logging.LogLevel.DEBUG,  "StatisticsCallback", "output_buffer_size: " + bufferSize);
		Logging.log(Logging.LogLevel.DEBUG,  "StatisticsCallback", "output_buffer_fillness: " + bufferFillness);
		Logging.log(Logging.LogLevel.DEBUG,  "StatisticsCallback", "output_bitrate: " + bitrate);

		if (listener  != null)
		{
			// Type 1 with code 0; the params are buffer size, fill, bitrate and the stored RTMP
			// frame rate. For example, 1000, 250 and 800000 at 30 fps give params 1000, 250,
			// 800000 and 30. The frame rate is the RTMP one even when the recording has its own.
			NsxEvent event = new NsxEvent(1, 0, bufferSize, bufferFillness, bitrate, m_iVideoFramerate);
			listener.onNanostreamEvent(event);
		}
	}

    /**
     * Same pattern as RTMPSource.StatusCallback: the code is logged at DEBUG and, when a listener
     * is attached, sent as a type 0 event whose params are all 0.
     */
    public void StatusCallback(int eventCode)
    {
		Logging.log(Logging.LogLevel.DEBUG,  "StatusCallback", "eventCode : " + eventCode);

		if (listener != null)
		{
			NsxEvent event = new NsxEvent(0, eventCode);
			listener.onNanostreamEvent(event);
		}
	}


	/**
	 * Constructs a RTMPStream with the needed data prepared to be initialized later with a call of {@link #Init()}
	 */
	public RTMPStream() {
		// Neither flag is set here. So Init() throws until Prepare runs, and it uses the RTMP
		// video values for the recording until PrepareMp4 runs.
		mp4Prepared = false;

		isPrepared = false;

		listener = null;
	}

	/**
    *   @param uri server address to send the stream to
    *	@param streamname name to use for the stream
    * 	@param haveVideo - enable/disable the video stream
    *	@param iVideoWidth - width of frame to be sent. If a different width is needed on the playout-side it has to be set with width
    *	@param iVideoHeight - height of frame to be sent. If a different height is needed on the playout-side it has to be set with height
    *	@param iVideoFramerate - target client framerate in fps
    *	@param iVideoBitrate - target bitrate in bit/sec
    *	@param haveAudio - enable/disable the audio stream
    *	@param iAudioSamplerate - samplingrate of audio stream
    *	@param iAudioBitrate - target audio bitrate
    *	@param iAudioChannels - number of audio channels. 1=mono / 2=stereo
    *   @param strAuthUser - Username used for authentication, empty string for no authentication
    *   @param strAuthPass - Password used for authentication, empty string for no authentication
    *   @param bSendRtmp @see #Init(String, String, boolean, int, int, int, int, boolean, int, int, int, String, String, boolean, boolean, String)
    *   @param bBackupMp4 enable/disable MP4 recording.
	*   @param strMp4FilePath path to mp4 save file
    *   @param eventListener optional event listener to listen for events
    */
	public void Prepare(String uri, String streamname, boolean haveVideo, int iVideoWidth, int iVideoHeight, int iVideoFramerate,
				 int iVideoBitrate, boolean haveAudio, int iAudioSamplerate, int iAudioBitrate, int iAudioChannels,
				 String strAuthUser, String strAuthPass, boolean bSendRtmp, boolean bBackupMp4, String strMp4FilePath, INsxEventListener eventListener, int verifyCert, String[] certificates) {

		// Overwrites every setting except the Mp4-specific video fields and mp4Prepared, which
		// only PrepareMp4, updateVideoParamsMp4 and the Mp4 setters change.
		m_strUri = uri;
		m_strStreamname = streamname;
		m_bHaveVideo = haveVideo;
		m_bHaveAudio = haveAudio;
		m_bBackupMp4 = bBackupMp4;
		m_bSendRtmp = bSendRtmp;
		m_iVideoWidth = iVideoWidth;
		m_iVideoHeight = iVideoHeight;
		m_iVideoFramerate = iVideoFramerate;
		m_iVideoBitrate = iVideoBitrate;
		m_iAudioSampleRate = iAudioSamplerate;
		m_iAudioBitrate = iAudioBitrate;
		m_iAudioChannels = iAudioChannels;
		m_strAuthUser = strAuthUser;
		m_strAuthPass = strAuthPass;
		// PrepareMp4 also writes the record path, so whichever of the two ran last decides the
		// file.
		m_mp4RecordPath = strMp4FilePath;

		isPrepared = true;

		// A null listener stops both callbacks from sending events; their log output continues.
		listener = eventListener;

		this.verifyCert = verifyCert;
		this.certificates = certificates;
	}


	/**
	 * Must be followed by Init() to take effect. It does not turn recording on, which still needs
	 * bBackupMp4 true in Prepare.
	 */
	public void PrepareMp4(String strPath, int iVideoWidth, int iVideoHeight, int iVideoFramerate, int iVideoBitrate) {
		m_mp4RecordPath = strPath;
		m_iVideoWidthMp4 = iVideoWidth;
		m_iVideoHeightMp4 = iVideoHeight;
		m_iVideoFramerateMp4 = iVideoFramerate;
		m_iVideoBitrateMp4 = iVideoBitrate;

		// After construction nothing in this class clears this flag, so every later Init() keeps
		// using the Mp4-specific fields.
		mp4Prepared = true;
	}

	/**
	 * Returns if a mp4 recording is enabled
	 *
	 * @return whether a recording is enabled or not
	 * @see {@link RTMPStream#Init(String, String, boolean, int, int, int, int, boolean, int, int, int, String, String, boolean, boolean, String)}
	 */
	public boolean isBackupMp4() {
		return m_bBackupMp4;
	}

	/**
	 * Returns if RTMP output is enabled
	 *
	 * @return if the RTMP output is enabled or not
	 * @see {@link RTMPStream#Init(String, String, boolean, int, int, int, int, boolean, int, int, int, String, String, boolean, boolean, String)}
	 */
	public boolean isSendRtmp() {
		return m_bSendRtmp;
	}

	/**
	 * Sets the Width of the videostream
	 *
	 * @param width in pixel
	 */
	public void setWidth(int width) {
		m_iVideoWidth = width;
	}

	/**
	 * Sets the width of the mp4 recording
	 *
	 * @param width in pixel
	 */
	public void setWidthMp4(int width) {
		// Used by Init() only when mp4Prepared is true; otherwise the recording takes the RTMP
		// width.
		m_iVideoWidthMp4 = width;
	}

	/**
	 * Sets the Height of the videostream
	 *
	 * @param height in pixel
	 */
	public void setHeight(int height) {
		m_iVideoHeight = height;
	}

	/**
	 * Sets the height of the mp4 recording
	 *
	 * @param height in pixels
	 */
	public void setHeightMp4(int height) {
		m_iVideoHeightMp4 = height;
	}

	/**
	 * Sets the URI you wanna initilaze the stream for.
	 *
	 * @param uri url/upl to connect to
	 */
	public void setUri(String uri) {
		m_strUri = uri;
	}

	/**
	 * Updates the Video params of the mp4 recording
	 */
	public void updateVideoParamsMp4(int iVideoWidth, int iVideoHeight, int iVideoFramerate, int iVideoBitrate) {
		// Changes stored values only; nothing is re-initialized until Init() runs.
		m_iVideoWidthMp4 = iVideoWidth;
		m_iVideoHeightMp4 = iVideoHeight;
		m_iVideoFramerateMp4 = iVideoFramerate;
		m_iVideoBitrateMp4 = iVideoBitrate;
	}

	/**
	 * Stores new RTMP video values without re-initializing. These also become the recording's
	 * values when PrepareMp4 has not run.
	 */
	public void updateVideoParams(int iVideoWidth, int iVideoHeight, int iVideoFramerate, int iVideoBitrate) {
		m_iVideoWidth = iVideoWidth;
		m_iVideoHeight = iVideoHeight;
		m_iVideoFramerate = iVideoFramerate;
		m_iVideoBitrate = iVideoBitrate;
	}

	/**
	 * Updates the Audio params. The stream is not initialized again;
	 * call {@link RTMPStream#Init()} after changing the params to apply them.
	 * 
	 * @param audioSamplerate - sample rate of audio stream
	 * @param audioBitrate - target audio bitrate
	 * @param audioChannels - number of audio channels. 1=mono / 2=stereo
	 */
	public void updateAudioParams(int audioSamplerate, int audioBitrate, int audioChannels) {
		m_iAudioSampleRate = audioSamplerate;
		m_iAudioBitrate = audioBitrate;
		m_iAudioChannels = audioChannels;
	}

	/**
	 * Unlike the update methods, this re-initializes at once through the full Init overload with
	 * all stored settings, and the status it returns is discarded. That overload passes the same
	 * video values to nInitMp4, so the new size also replaces any Mp4-specific size for this call.
	 */
	public void updateResolution(int width, int height) {
		m_iVideoWidth = width;
		m_iVideoHeight = height;
		Init(m_strUri, m_strStreamname, m_bHaveVideo, m_iVideoWidth,
				m_iVideoHeight, m_iVideoFramerate, m_iVideoBitrate,
				m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate,
				m_iAudioChannels, m_strAuthUser, m_strAuthPass,
				m_bSendRtmp, m_bBackupMp4, m_mp4RecordPath);
	}

	/**
	 * Public fields read by Init(); writing them directly has the same effect as the setters.
	 */
	public String m_strUri;
    public String m_strStreamname;
    public boolean m_bHaveVideo;
	public boolean m_bHaveAudio;
	public boolean m_bBackupMp4;
	public boolean m_bSendRtmp;
	public int m_iVideoWidth;
	public int m_iVideoHeight;
	public int m_iVideoFramerate;
	public int m_iVideoBitrate;
	public int m_iAudioSampleRate;
	public int m_iAudioBitrate;
	public int m_iAudioChannels;
	public String m_strAuthUser;
	public String m_strAuthPass;

	/**
	 * Read by Init() only when mp4Prepared is true.
	 */
	public int m_iVideoWidthMp4;
	public int m_iVideoHeightMp4;
	public int m_iVideoFramerateMp4;
	public int m_iVideoBitrateMp4;

	public String m_mp4RecordPath;

	/**
	 * Both the field initializers and the constructor start these flags as false.
	 */
	public boolean mp4Prepared = false;
	public boolean isPrepared = false;

	public INsxEventListener listener;

	/**
	 * Only Prepare writes these, and the parameterized Init overloads reuse whatever they already
	 * hold.
	 */
	public int verifyCert;
	public String[] certificates;

	/**
	 * Loads native libraries when class is loaded
	 */
	static
	{
		try
		{
			// System.loadLibrary ignores a repeat load of the same library within one class
			// loader, so this class and RTMPSource can both load it.
			System.loadLibrary("RTMPStream");
		}
		catch (Exception e) {
			Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs", e);
		}
	}

    public native int cropTo(int outW, int outH, int imgW, int imgH, byte[] src, byte[] dst);

	public native int SwapVideoUVDirect(ByteBuffer buffer, int width, int height, int padding, int alpha);


}
