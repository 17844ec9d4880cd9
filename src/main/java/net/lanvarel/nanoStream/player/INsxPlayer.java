package net.lanvarel.nanoStream.player;

import android.media.MediaFormat;
import android.view.Surface;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.util.NsxEvent;

import org.json.JSONObject;

/**
 * The INsxPlayer class provides methods to control the playback of a stream.
 * 
 */
public interface INsxPlayer extends MediaController.MediaPlayerControl {

	boolean DEFAULT_AUDIO_PLAYBACK = true;
	boolean DEFAULT_VIDEO_PLAYBACK = true;
	/**
	 * 10 * 1000 ms gives 10 seconds.
	 */
	long DEFAULT_TRACK_TIMEOUT = 10 * 1000L; // in ms
	boolean DEFAULT_ENDLESS_MODE = false;
	int DEFAULT_AUDIO_VOLUME = 80;
	/**
	 * These keys are only filled in once video has started or its aspect ratio has changed.
	 */
	String KEY_ASPECT_RATIO_WIDTH = "aspect-ratio-width";				// aspect ratio is available when the video is started or is changed
	String KEY_ASPECT_RATIO_HEIGHT = "aspect-ratio-height";
	/**
	 * The connection timeout in ms; setTimeout raises any value below 1000 up to 1000.
	 */
	long DEFAULT_TIMEOUT = 5000L;

	/**
	 * Adds a MetaDataListener to notify any changes regarding meta data.
	 * 
	 * @param metaDataListener
	 */
	void addMetaDataListener(IMetadataListener metaDataListener);

	void close();

	/**
	 * Check if the player can switch to the prepared state. Make sure that the player state is INITIALIZED or STOPPED first.
	 * @return true if successful, false if the player can't be prepared for playback.
	 */
	Boolean canPrepare();
	
	/**
	 * Check if the player can switch to the prepared state asynchronously. Make sure that the player state is INITIALIZED or STOPPED first.
	 * @return true if successful, false if the player can't be prepared for playback.
	 */
	Boolean canPrepareAsync();
	
	/**
	 * Pauses media playback.
	 */
	@Override
	void pause();

	/**
	 * Prepares the player for playback. Should be only called when the player
	 * is in INITIALIZED or STOPPED state.
	 */
	void prepare();
	
	/**
	 * Prepares the player for playback. (asynchronously)
	 */
	void prepareAsync();
	
	/**
	 * Releases the media resources. After calling this method, the object is no longer needed.
	 */
	void release();
	
	/**
	 * Removes a currently registered meta data listener.
	 * 
	 * @param metaDataListener
	 */
	void removeMetaDataListener(IMetadataListener metaDataListener);

	/**
	 * Sets the internal player volume. If the volume is changed while
	 * previously muted, the player will be unmuted.
	 * 
	 * @param audioVolume
	 *            0-100.
	 */
	void setAudioVolume(int audioVolume);

	/**
	 * Sets a new android context for a player.
	 * 
	 * @param context
	 *            A new context.
	 */
	void setContext(Object context);

	/**
	 * Sets the current configuration for logging other than the default.
	 * 
	 * @param settings
	 *            the new log settings.
	 */
	void setLogSettings(Logging.LogSettings settings);

	/**
	 * Adds a PlayerEventListener to notify any changes regarding the player.
	 * 
	 * @param eventListener
	 */
	void setPlayerEventListener(IPlayerEventListener eventListener);

	/**
	 * Applies the given PlayerSettings to the player (stream license, url,
	 * etc...).
	 * 
	 * @param settings
	 */
	void setSettings(PlayerSettings settings);

	/**
	 * Starts or resumes playback. If playback had previously been paused,
	 * playback will continue from where it was paused. If playback had been
	 * stopped, or never started before, playback will start at the beginning.
	 * Should be only called when the player is in PREPARED or PAUSED state.
	 * 
	 * @throws IllegalStateException
	 */
	@Override
	void start() throws IllegalStateException;

	/**
	 * Stops playback and unloads the connected stream. After calling this
	 * method, you will have to initialize it again by applying the settings.
	 */
	void stop();

	/**
	 * This method should be called if the surface of the player's video was changed. 
     * If the dimension of the player does not change (but the surface may change) no callback will be executed.
     *
	 * @param surface The surface of the video playback.
	 * @param width The new width of the player's video.
	 * @param height The new height of the player's video.
	 */
	void surfaceChanged(Surface surface, int width, int height);

	/**
	 * This method should be called if the surface of the player's video was created.
	 * @param surface The surface of the video playback.
	 */
	void surfaceCreated(Surface surface);

	/**
	 * This method should be called if the surface of the player's video was destroyed.
	 * @param surface The surface of the video playback.
	 */
	void surfaceDestroyed(Surface surface);

	/**
	 * The current PlayerState.
	 */
	PlayerState getState();
	PlayerSettings getSettings();
	Object getContext();
	/**
	 * The media format of the current audio track.
	 */
	MediaFormat getAudioFormat();
	MediaFormat getVideoFormat();
	/**
	 * The volume on the 0-100 scale that setAudioVolume accepts.
	 */
	int getAudioVolume();


	// ****************************************************************************************************//
	// PlayerSettings ***********************************************************************************//
	// ****************************************************************************************************//
	/**
	 * An enumeration used to specify whether to drop frames in general or drop
	 * only unreferenced frames.
	 * <p/>
	 * <ul>
	 * <li>DROP_NO_FRAMES: No frames are dropped. Playback persistently catches
	 * up with the current time in the stream.
	 * <li>DROP_UNREFERENCED_P_FRAMES: Only unreferenced "P"-frames are dropped.
	 * <li>DROP_ALL_UNREFERENCED_FRAMES:All frames from the current GOP are
	 * dropped until the decoder has decoded to the live edge and further
	 * unreferenced frames are dropped.
	 * </ul>
	 */
	static enum FrameDroppingMode {
		/**
		 * The order of these constants matters if ordinal() is relied on anywhere.
		 */
		DROP_NO_FRAMES,
		DROP_UNREFERENCED_P_FRAMES,
		DROP_ALL_UNREFERENCED_FRAMES
	}

	/**
	 * The player state used by the player handler thread.
	 * <p/>
	 * <ul>
	 * <li>IDLE: The player has just been instantiated, reset, or stopped.
	 * <li>INITIALIZED: The player's settings have been applied successfully.
	 * <li>PREPARED: The player is ready to start playback.
	 * <li>STARTED: The player is playing back the media.
	 * <li>PAUSED: Playback has been paused.
	 * <li>SEEKING: In seeking mode.
	 * <li>BUFFERING: The buffers are being filled as an informative event while
	 * STARTED.
	 * <li>RECONNECTING: In reconnecting mode.
	 * <li>PLAYBACKCOMPLETED: Playback has finished.
	 * <li>STOPPING: The player has been requested to stop.
	 * <li>STOPPED: The player has been stopped.
	 * </ul>
	 */
	public static enum PlayerState {
		/**
		 * The order of these constants matters if ordinal() is relied on anywhere.
		 */
		IDLE,
		INITIALIZED,
		PREPARED,
		STARTED,
		PAUSED,
		SEEKING,
		BUFFERING,
		RECONNECTING,
		PLAYBACKCOMPLETED,
		STOPPING,
		STOPPED
	}

	/**
	 * The IMetaDataListener interface receives meta data information.
	 */
	interface IMetadataListener {
		/**
		 * Called when {@link INsxPlayer} receives a JSON object with meta data.
		 * 
		 * @param jsonObject
		 *            The parsed meta data object.
		 */
		void onMetadata(JSONObject jsonObject);
	}

	/**
	 * The IPlayerEventListener interface receives information from the player
	 * regarding state updates and errors.
	 */
	interface IPlayerEventListener {
		/**
		 * Called when the INsxPlayer that is being used as reference in the
		 * application changes the state or an error occurs.
		 * 
		 * @param event
		 *            The changed state or the error.
		 *            See {@link net.lanvarel.nanoStream.util.NsxEvent} for
		 *            more details.
		 * @param player
		 *            the INsxPlayer object that sent the event.
		 */
		void onPlayerEvent(NsxEvent event, NsxPlayer player);
	}

	/**
	 * A class that stores the settings for the player in one place.
	 * <p/>
	 * <ul>
	 * <li>license: The license string of the product the end user has
	 * purchased a license for.
	 * <li>streamname: Name of the stream to play.
	 * <li>url: The host to connect to.
	 * <li>username: The username the player should use for authorization at the
	 * host.
	 * <li>password: The password the player should use for authorization at the
	 * host.
	 * <li>bufferTimeMs: The time (in ms) the player should use for buffering
	 * before starting the playback.
	 * <li>frameDroppingMode: The {@link FrameDroppingMode} the the player should
	 * use.
	 * <li>trackTimeout:The length in milliseconds (ms) of how much content must
	 * be in buffer for the player to try to switch to a different source track.
	 * A value of 0 means that the source is never switched. (Default: 10000ms)
	 * <li>endlessMode:The endless mode specifies the behaviour of the player
	 * when the connected stream ends. If endless mode is set to true, the player
	 * will automaticly reconnect to the stream infinitely, and waits for the
	 * stream to become available if it is not. If endless mode is set to false,
	 * the player will stop once it reached the end of the stream.
	 * <li>videoPlayback:If videoPlayback is set to true, the player will play
	 * the video track of the stream, otherwise it will skip all video tracks.
	 * <li>audioPlayback:If audioPlayback is set to true, the player will play
	 * the audio track of the stream, otherwise it will skip all audio tracks.
	 * <li>timeout:The timeout for the internal streaming connection in
	 * milliseconds. The connection will be canceled if there's no data in this
	 * time span. (Default is 5000 ms, minimum is 1000 ms)
	 * <li>certificateVerified:Specify whether a certificate check shall be
	 * performed. If true and if no certificates are set or the certificates
	 * could not be validated, the connection fails. If false no validation is
	 * performed.
	 * <li>certificates:A list of strings which contain certificates in raw DER
	 * format encoded in base64. The certificates are used only if certificate
	 * verification is enabled. If no certificates are set in this list and
	 * certificateVerified is enabled, the validation will always fail.
	 * </ul>
	 */
	class PlayerSettings {
		/**
		 * The default buffering time before playback starts: 2000 ms.
		 */
		public static final int DEFAULT_BUFFER_TIME = 2000; // in ms


		public String license;
		public String url;
		public String streamname;
		public String authUsername;
		public String authPassword;
		public int bufferTimeMs;
		public FrameDroppingMode frameDroppingMode;
		public long trackTimeout;
		public boolean endlessMode;
		public boolean videoPlayback;
		public boolean audioPlayback;
		public long timeout;
		public boolean certificateVerified;
		public List<String> certificates;

		/**
		 * Default constructor.
		 */
		public PlayerSettings() {
			this.trackTimeout = DEFAULT_TRACK_TIMEOUT;
			this.endlessMode = DEFAULT_ENDLESS_MODE;
			this.videoPlayback = DEFAULT_VIDEO_PLAYBACK;
			this.audioPlayback = DEFAULT_AUDIO_PLAYBACK;
			this.timeout = DEFAULT_TIMEOUT;
			this.certificateVerified = false;
			reset();
		}

		/**
		 * Copy constructor
		 * 
		 * @param origin
		 *            of the copy
		 */
		public PlayerSettings(final PlayerSettings origin) {
			// this() runs first so that certificates starts as an empty list; copy() then appends
			// to it instead of sharing the origin's list.
			this();
			copy(origin);
		}

		/**
		 * A null origin leaves the settings unchanged. Fields go through their setters, so the
		 * rules apply: timeout is clamped to at least 1000, and if the origin has both playbacks
		 * false they are not copied. Certificates are appended, so calling copy on a populated
		 * object accumulates entries.
		 */
		public void copy(PlayerSettings origin) {
			if (origin == null) return;

			setLicense(origin.getLicense());
			setUrl(origin.getUrl());
			setStreamname(origin.getStreamname());
			setAuthUsername(origin.getAuthUsername());
			setAuthPassword(origin.getAuthPassword());
			setBufferTimeMs(origin.getBufferTimeMs());
			setFrameDroppingMode(origin.getFrameDroppingMode());
			setTrackTimeout(origin.getTrackTimeout());
			setEndlessMode(origin.getEndlessMode());
			// Both flags are passed together because setStreamPlayback rejects the case where both
			// are false.
			setStreamPlayback(origin.getVideoPlayback(), origin.getAudioPlayback());
			setTimeout(origin.getTimeout());
			verifyCertificate(origin.verifyCertificate());
			setCertificates(origin.getCertificates());
		}

		/**
		 * @return whether audio of stream shall be played
		 */
		public boolean getAudioPlayback() {
			return audioPlayback;
		}

		/**
		 * @return the authPassword
		 */
		public String getAuthPassword() {
			return this.authPassword;
		}

		/**
		 * @return the authUsername
		 */
		public String getAuthUsername() {
			return this.authUsername;
		}

		/**
		 * @return the bufferTime (in ms)
		 */
		public int getBufferTimeMs() {
			return bufferTimeMs;
		}

		/**
		 * Retrieve the list of stored certificates, which consists of base64-encoded files in X.509 DER format.
		 * @return list of stored certificates
		 */
		public List<String> getCertificates() {
			// Returns the live list; callers that modify it change these settings.
			return certificates;
		}

		/**
		 * @return whether to enable the endless mode or not
		 */
		public boolean getEndlessMode() {
			return endlessMode;
		}

		/**
		 * @return the frameDroppingMode
		 */
		public FrameDroppingMode getFrameDroppingMode() {
			return frameDroppingMode;
		}

		/**
		 * @return the license
		 */
		public String getLicense() {
			return this.license;
		}

		/**
		 * @return the streamname
		 */
		public String getStreamname() {
			return this.streamname;
		}

		/**
		 * 
		 * @return the current timeout
		 */
		public long getTimeout() {
			return timeout;
		}

		/**
		 * @return the track timeout
		 */
		public long getTrackTimeout() {
			return trackTimeout;
		}

		/**
		 * @return the url
		 */
		public String getUrl() {
			return this.url;
		}

		/**
		 * @return whether video of stream shall be played
		 */
		public boolean getVideoPlayback() {
			return videoPlayback;
		}

		/**
		 * Resets the settings to the default state.
		 */
		public void reset() {
			setLicense("");
			setUrl("");
			setStreamname("");
			setAuthUsername("");
			setAuthPassword("");
			setBufferTimeMs(DEFAULT_BUFFER_TIME);
			setFrameDroppingMode(FrameDroppingMode.DROP_NO_FRAMES);
			setTrackTimeout(DEFAULT_TRACK_TIMEOUT);
			setEndlessMode(DEFAULT_ENDLESS_MODE);
			setStreamPlayback(DEFAULT_VIDEO_PLAYBACK, DEFAULT_AUDIO_PLAYBACK);
			// The timeout is assigned directly here, without going through the setTimeout clamp.
			this.timeout = DEFAULT_TIMEOUT;
			certificateVerified = false;
			certificates = new ArrayList<String>();
		}

		/**
		 * Sets the authentication password.
		 * 
		 * @param authPassword
		 *            the value to set
		 */
		public void setAuthPassword(String authPassword) {
			this.authPassword = authPassword;
		}

		/**
		 * Sets the authentication username.
		 * 
		 * @param authUsername
		 *            the value to set
		 */
		public void setAuthUsername(String authUsername) {
			this.authUsername = authUsername;
		}

		/**
		 * Sets the buffering time for the player (in ms).
		 * 
		 * @param bufferTimeMs
		 */
		public void setBufferTimeMs(int bufferTimeMs) {
			this.bufferTimeMs = bufferTimeMs;
		}

		/**
		 * Set the list of certificates retrieved for example by an HTTP call.
		 * The certificates are base64-encoded files in X.509 DER format.
		 * Appends to the existing list, does not delete old entries.
		 * @param list list of certificates that shall be set
		 */
		public void setCertificates(List<String> list) {
			for (String str : list) {
				this.certificates.add(str);
			}
		}

		/**
		 * Sets the endless mode (default is false).
		 * 
		 * @param mode
		 */
		public void setEndlessMode(boolean mode) {
			this.endlessMode = mode;
		}

		/**
		 * Sets the frame dropping mode.
		 * 
		 * @param mode
		 *            the value to set
		 */
		public void setFrameDroppingMode(FrameDroppingMode mode) {
			this.frameDroppingMode = mode;
		}

		/**
		 * Sets the license.
		 * 
		 * @param license
		 *            the value to set
		 */
		public void setLicense(String license) {
			this.license = license;
		}

		/**
		 * Sets the video and audio playback.
		 * 
		 * @param video
		 *            plays video tracks if true
		 * @param audio
		 *            plays audio tracks if true
		 * @return true if at least one playback was set. If both are false, no
		 *         change will be made.
		 */
		public boolean setStreamPlayback(boolean video, boolean audio) {
			// Turning off both video and audio is refused, so at least one stream type is always
			// played.
			if (!video && !audio) {
				return false;
			}
			this.videoPlayback = video;
			this.audioPlayback = audio;
			return true;
		}

		/**
		 * Sets the stream name.
		 * 
		 * @param streamname
		 *            the value to set
		 */
		public void setStreamname(String streamname) {
			this.streamname = streamname;
		}

		/**
		 * Sets the timeout for the internal streaming connection. The
		 * connection will be canceled if there's no data in this time span.
		 * 
		 * @param timeout
		 *            The time in ms.
		 * @return The used value.
		 */
		public long setTimeout(long timeout) {
			// Example: 500 is stored as 1000, and 2500 is stored unchanged.
			if (timeout < 1000) { // values below 1000 ms are raised to 1000 ms
				this.timeout = 1000L;
			} else {
				this.timeout = timeout;
			}
			return this.timeout;
		}

		/**
		 * Sets the length in milliseconds (ms) of how much content must
		 * be in buffer for the player to try to switch to a different source
		 * track. A value of 0 means that the source is never switched.
		 * (Default: 10,000ms)
		 * This does not influence the buffer time.
		 * 
		 * @param trackTimeout
		 *            the value to set
		 */
		public void setTrackTimeout(long trackTimeout) {
			this.trackTimeout = trackTimeout;
		}

		/**
		 * Sets the url.
		 * 
		 * @param url
		 *            the value to set
		 */
		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Get whether a certificate check shall be performed.
		 * @return true if certificate is verified.
		 */
		public boolean verifyCertificate() {
			return certificateVerified;
		}

		/**
		 * Specify whether a certificate check shall be performed.
		 * If set to true and if no certificates are set or the certificates could not be validated, the connection will fail.
		 * if set to false: no validation is performed.
		 * @param certificate
		 */
		public void verifyCertificate(boolean certificate) {
			this.certificateVerified = certificate;
		}
	}
}
