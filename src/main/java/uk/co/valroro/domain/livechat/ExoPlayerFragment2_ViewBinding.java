/*
 * Binds the player fragment's views into an ExoPlayerFragment2 and attaches one click handler, all
 * inside the constructor. Every lookup is required, so a layout missing any id throws
 * IllegalStateException naming the field. The same happens when a typed lookup finds a view of
 * another class.
 */
package uk.co.valroro.domain.livechat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.livebroadcast.StreamPreview;
import uk.co.valroro.omd.R;

public final class ExoPlayerFragment2_ViewBinding implements Unbinder {
  public ExoPlayerFragment2_ViewBinding(final ExoPlayerFragment2 target, View source) {
    // The view at surface_view must be a StreamPreview rather than a plain SurfaceView, or the
    // type check fails.
    target.mSurface = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurface'", StreamPreview.class);
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'mVideoFrame'", FrameLayout.class);
    target.mStreamInfo = Utils.findRequiredViewAsType(source, R.id.streamInfo, "field 'mStreamInfo'", TextView.class);
    target.mMediaPlayerInfo = Utils.findRequiredViewAsType(source, R.id.mediaPlayerInfo, "field 'mMediaPlayerInfo'", TextView.class);
    target.mPlayerDebugText = Utils.findRequiredViewAsType(source, R.id.playerDebugText, "field 'mPlayerDebugText'", TextView.class);
    target.mDebugBlock = Utils.findRequiredViewAsType(source, R.id.debugBlock, "field 'mDebugBlock'", LinearLayout.class);
    target.mLogLevelSpinner = Utils.findRequiredViewAsType(source, R.id.logLevelSpinner, "field 'mLogLevelSpinner'", Spinner.class);
    target.mPlayerDebugCheckbox = Utils.findRequiredViewAsType(source, R.id.playerDebugCheck, "field 'mPlayerDebugCheckbox'", CheckBox.class);
    // Stored as a plain View, so whatever widget the layout puts at bufferingProgress is accepted.
    target.mBufferingProgress = Utils.findRequiredView(source, R.id.bufferingProgress, "field 'mBufferingProgress'");
    target.mPremiumLabel = Utils.findRequiredViewAsType(source, R.id.premium_label, "field 'mPremiumLabel'", TextView.class);
    target.mMediaPlayerInfoOverlay = Utils.findRequiredView(source, R.id.mediaPlayerInfoOverlay, "field 'mMediaPlayerInfoOverlay'");
    target.mStreamingInfoOverlay = Utils.findRequiredView(source, R.id.streamingInfoOverlay, "field 'mStreamingInfoOverlay'");
    View view;
    view = Utils.findRequiredView(source, R.id.go_live_overlay, "field 'goLiveOverlay' and method 'onClickGoLive'");
    // The overlay is kept as a field and also acts as the click target. Its debouncing listener
    // ignores repeat clicks until it re-enables itself, then calls onClickGoLive.
    target.goLiveOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoLive();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
