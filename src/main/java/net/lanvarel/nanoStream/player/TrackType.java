/*
 * Track kinds (undefined, audio, video, data), each carrying a fixed integer code from 0 to 3.
 */
package net.lanvarel.nanoStream.player;

public enum TrackType {
    TRACK_UNDEF(0),
	TRACK_AUDIO(1),
	TRACK_VIDEO(2),
	TRACK_DATA(3);

	public int value;
	private TrackType(int value)
	{
		this.value = value;
	}

	/**
	 * @return the numerical value
	 */
	public int value()
	{
		return value;
	}
}
