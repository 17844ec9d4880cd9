// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x)
// audio.AudioCapabilitiesReceiver: that library is not served by the package registries
// reachable here. Only the members that the app calls are written.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * Watches HDMI audio plug events and tells its listener when the audio output's capabilities
 * change.
 */
public final class AudioCapabilitiesReceiver {

    /** Told of the new capabilities whenever they change. */
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private static final int DEFAULT_MAX_CHANNEL_COUNT = 2;

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver;
    private AudioCapabilities audioCapabilities;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new HdmiAudioPlugBroadcastReceiver();
    }

    /**
     * Starts watching and returns the current capabilities, which the listener is also told of.
     */
    public AudioCapabilities register() {
        Intent sticky = context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        // The stored capabilities start as null, so this first update always tells the listener,
        // during register() itself. ExoPlayer's register() only stores and returns the
        // capabilities from the sticky intent, and tells the listener only of later broadcasts.
        update(capabilitiesOf(sticky));
        return audioCapabilities;
    }

    /** Stops watching. */
    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private void update(AudioCapabilities newCapabilities) {
        if (!newCapabilities.equals(audioCapabilities)) {
            audioCapabilities = newCapabilities;
            listener.onAudioCapabilitiesChanged(newCapabilities);
        }
    }

    private static AudioCapabilities capabilitiesOf(Intent intent) {
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, DEFAULT_MAX_CHANNEL_COUNT);
        }
        return new AudioCapabilities(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, DEFAULT_MAX_CHANNEL_COUNT));
    }

    private final class HdmiAudioPlugBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                update(capabilitiesOf(intent));
            }
        }
    }
}
