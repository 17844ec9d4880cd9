/*
 * Wraps a native RTMP source whose connection, track, seek and pause operations are native methods
 * backed by the library loaded in the static block. Connection settings are kept in public fields.
 * They are filled either by Prepare followed by the no-argument Init, or in one step by the
 * parameterized Init, and are then handed to nInit. StatusCallback turns an integer status into a
 * type 0 NsxEvent for the optional listener set through Prepare. The video and audio numeric
 * fields are reset by Prepare and changed by the setters, but nInit receives none of them.
 */
package net.dortavo.rtmp.jni;

import android.media.MediaFormat;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.INsxEventListener;
import net.lanvarel.nanoStream.util.NsxEvent;

public class RTMPSource {
	/**
	 * Initializes the stream with the data set by a previous call of
	 * {@link #Prepare(String, String, boolean, boolean, String, String, INsxEventListener, int, String[])}
	 */
	public int Init() {
		// The constructor already sets isPrepared to true, so on a new object this check passes.
		// In that case nInit receives the field defaults (empty strings, both tracks enabled,
		// verifyCert 0, null certificates) unless Prepare or the setters ran first.
		if (!isPrepared) {
			throw new RuntimeException(new IllegalStateException("You need to prepare the stream data before using this method."));
		}
		// The stored verifyCert and certificates become nInit's certValidation and fingerprints
		// arguments.
		return nInit(m_strUri, m_strStreamname, m_bHaveVideo, m_bHaveAudio, m_strAuthUser, m_strAuthPass, verifyCert, certificates);
	}
	/**
	 * @param uri either RTMP/RTMPs URI
	 * @param streamname
	 * @param haveVideo
	 * @param haveAudio
	 * @param strAuthUser: Username used for authentication, empty string for no authentication
	 * @param strAuthPass: Password used for authentication, empty string for no authentication
	 */
	public native int nInit(String uri, String streamname, boolean haveVideo, boolean haveAudio, String strAuthUser, String strAuthPass, int certValidation, String[] fingerprints);
	/** Set the minimum required log level
	*
	*	@param LogLevel
	*	@return int status code
	*/
	public native int SetLogLevel(int LogLevel);
	public native int Pause();
	public native int Unpause();
	public native int Create(String headersUrl, String fullUrl, int connectionTimeoutMs, int receiveTimeoutMs);
	public native int GetTrackFormat(int iTrackNum, MediaFormat media, MediaData extraData);
	public native long GetDuration();
	public native int Seek(long timestamp);
	public native int GetData(int iTrackNum, MediaData media);
	public native Boolean IsLive();
	public native int ClearAVConfig();
	public native int CanPause();
	public native int CanSeek();
	public native long GetCurrentTimestamp();
	public native int PauseTime(long timestamp);
	public native int UnpauseTime(long timestamp);
	public native String GetMetaData(MetaData keys);
	public native int Close();
	public native int Release();

	/**
	 * Constructs a RtmpSource with the needed data preparedto be initalized later with a call of {@link #Init()}
	 */
	public RTMPSource() {
		// isPrepared starts true here, unlike RTMPStream, so Init() is usable without a Prepare
		// call.
		isPrepared = true;
		listener = null;
		// Zeroed here; no other Java method in this class reads or writes m_NativeContext.
		m_NativeContext = 0;

		verifyCert = 0;
		certificates = null;
	}

	/**
	 * @param uri RTMP/S uri
	 * @param streamname
	 * @param haveVideo
	 * @param haveAudio
	 * @param authUser
	 * @param authPass
	 * @param verifyCert @see {@link #Prepare(String, String, boolean, boolean, String, String, INsxEventListener, int, String[])}
	 */
	public int Init(String uri, String streamname, boolean haveVideo, boolean haveAudio, String authUser, String authPass, int verifyCert, String[] certificates) {
		// Prepare gets a null listener here, so any listener attached by an earlier Prepare is
		// dropped and StatusCallback stops forwarding events.
		Prepare(uri, streamname, haveVideo, haveAudio, authUser, authPass, null, verifyCert, certificates);
		// nInit gets the arguments directly rather than the fields, which hold the same values
		// once Prepare has returned.
		return nInit(uri, streamname, haveVideo, haveAudio, authUser, authPass, verifyCert, certificates);
	}

	/**
	 * Prepares Data for the LiveStream so that {@link #Init()} can be called without any parameter.
	 * There is also a method that initalizates the Stream directly: {@link #Init(String, String, boolean, boolean, String, String, int, String[])}
	 *
	 * @param uri RTMP/S uri
	 * @param streamname
	 * @param haveVideo
	 * @param haveAudio
	 * @param strAuthUser the user you added to the server as user that is allowed to stream. Use empty string for no authentication.
	 * @param strAuthPass the authentication password. Use empty string for no authentication.
	 * @param eventListener You can attach an INsxEventListener to listen to events that occur on the stream.
	 * @param verifyCert see {@link #nInit(String, String, boolean, boolean, String, String, int, String[])}
	 * @see #Init() Init()
	 */
	public void Prepare(String uri, String streamname, boolean haveVideo, boolean haveAudio, String strAuthUser, String strAuthPass, INsxEventListener eventListener, int verifyCert, String[] certifcates) {
		m_strUri = uri;
		m_strStreamname = streamname;
		m_bHaveVideo = haveVideo;
		m_bHaveAudio = haveAudio;
		// The seven video and audio numbers are reset to 0 on every Prepare, so setWidth or
		// setHeight must run after Prepare, not before, for their values to stay.
		m_iVideoWidth = 0;
		m_iVideoHeight = 0;
		m_iVideoFramerate = 0;
		m_iVideoBitrate = 0;
		m_iAudioSampleRate = 0;
		m_iAudioBitrate = 0;
		m_iAudioChannels = 0;
		m_strAuthUser = strAuthUser;
		m_strAuthPass = strAuthPass;

		isPrepared = true;

		// A null eventListener is allowed; StatusCallback checks for it before use.
		listener = eventListener;

		this.verifyCert = verifyCert;
		this.certificates = certifcates;
	}

	/**
	 * Sets the Width of the videostream
	 *
	 * @param width
	 */
	public void setWidth(int width) {
		m_iVideoWidth = width;
	}

	/**
	 * Sets the Height of the videostream
	 *
	 * @param height
	 */
	public void setHeight(int height) {
		m_iVideoHeight = height;
	}

	/**
	 * Sets the URI you wanna initilaze the stream for.
	 *
	 * @param uri
	 */
	public void setUri(String uri) {
		// Only the stored URI changes; it takes effect at the next Init() call.
		m_strUri = uri;
	}

	/**
	 * Method gets called when the native RTMP Stream sends events
	 *
	 * @param status status of the stream
	 */
	public void StatusCallback(int status) {
		// Every status is logged at DEBUG level, whether or not a listener is attached.
		Logging.log(Logging.LogLevel.DEBUG, "StatusCallback", "status : " + status);

		if (listener != null) {
			// Event type 0 marks a status event. NsxEvent.GetDescription maps codes 0 to 12 of
			// this type to text, and the four params stay 0.
			NsxEvent event = new NsxEvent(0, status);
			listener.onNanostreamEvent(event);
		}
	}

	/**
	 * The fields are public and mutable, so callers may change them directly between Prepare and
	 * Init. The defaults give an empty URI and stream name with both tracks enabled.
	 */
	public String m_strUri = "";
	public String m_strStreamname = "";
	public boolean m_bHaveVideo = true;
	public boolean m_bHaveAudio = true;
	public int m_iVideoWidth = 0;
	public int m_iVideoHeight = 0;
	public int m_iVideoFramerate = 0;
	public int m_iVideoBitrate = 0;
	public int m_iAudioSampleRate = 0;
	public int m_iAudioBitrate = 0;
	public int m_iAudioChannels = 0;
	public String m_strAuthUser = "";
	public String m_strAuthPass = "";

	/**
	 * The constructor also sets this to true, so the false initializer is overwritten for every
	 * instance.
	 */
	public boolean isPrepared = false;

	public INsxEventListener listener;

	public long m_NativeContext;

	/**
	 * Passed to nInit as certValidation and fingerprints; they are 0 and null after construction.
	 */
	public int verifyCert;
	public String[] certificates;

	/**
	 * Loads native libraries when class is loaded
	 */
	static {
		try {
			// Runs once when the class is loaded; RTMPStream loads the same library name.
			System.loadLibrary("RTMPStream");
		} catch (Exception e) {
			// A missing library raises UnsatisfiedLinkError, which is an Error rather than an
			// Exception, so this catch does not intercept it.
			Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs", e);
		}
	}

}
