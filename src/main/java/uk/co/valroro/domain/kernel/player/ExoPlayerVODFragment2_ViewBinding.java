/*
 * Looks up the views of an inflated player layout by resource id and stores each one in a field of
 * the given ExoPlayerVODFragment2, all inside the constructor, so the fragment's view fields are
 * filled as soon as the binding is built. The two video surfaces are looked up as optional, and
 * every other view is looked up as required. The quoted field names only feed the library's error
 * messages. No click listeners are set here, and the source view must be the inflated root that
 * holds all the required ids.
 */
package uk.co.valroro.domain.kernel.player;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import butterknife.internal.Utils;

import uk.co.valroro.omd.R;
import uk.co.valroro.view.ExoTextureView;

public final class ExoPlayerVODFragment2_ViewBinding implements Unbinder {
  /**
   * Fields are assigned in the order written. If a required lookup fails, the exception ends the
   * constructor: fields before it already hold their views and the fields after it stay
   * unassigned.
   */
  public ExoPlayerVODFragment2_ViewBinding(ExoPlayerVODFragment2 target, View source) {
    // An optional lookup yields null instead of throwing when the id is absent, so after binding
    // either surface field may be null if the layout omits that id.
    target.surfaceView = Utils.findOptionalViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.textureView = Utils.findOptionalViewAsType(source, R.id.texture_view, "field 'textureView'", ExoTextureView.class);
    // A required lookup throws IllegalStateException naming the quoted field when the id is
    // missing or the view found is not of the given class.
    target.muteView = Utils.findRequiredViewAsType(source, R.id.mute_switch, "field 'muteView'", AppCompatImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ViewGroup.class);
    target.bufferingProgress = Utils.findRequiredViewAsType(source, R.id.bufferingProgress, "field 'bufferingProgress'", ProgressBar.class);
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", AspectRatioFrameLayout.class);
    target.mediaPlayerInfo = Utils.findRequiredViewAsType(source, R.id.mediaPlayerInfo, "field 'mediaPlayerInfo'", TextView.class);
    // Bound as a plain View with no type check, so any view class at this id is accepted.
    target.infoOverlay = Utils.findRequiredView(source, R.id.mediaPlayerInfoOverlay, "field 'infoOverlay'");
    target.videoLikeButton = Utils.findRequiredViewAsType(source, R.id.video_like_button, "field 'videoLikeButton'", LinearLayout.class);
    target.videoCommentButton = Utils.findRequiredViewAsType(source, R.id.video_comment_button, "field 'videoCommentButton'", LinearLayout.class);
    target.likeButtonImg = Utils.findRequiredViewAsType(source, R.id.like_btn_img, "field 'likeButtonImg'", ImageView.class);
    target.likeProgress = Utils.findRequiredViewAsType(source, R.id.like_progress, "field 'likeProgress'", ProgressBar.class);
    target.shareAllButton = Utils.findRequiredViewAsType(source, R.id.video_share_all_button_image, "field 'shareAllButton'", ImageView.class);
    target.shareFbButton = Utils.findRequiredViewAsType(source, R.id.video_share_fb_button_image, "field 'shareFbButton'", ImageView.class);
    target.tweetButton = Utils.findRequiredViewAsType(source, R.id.video_share_twitter_button_image, "field 'tweetButton'", ImageView.class);
    target.postVideoOptionsLayout = Utils.findRequiredView(source, R.id.post_video_options, "field 'postVideoOptionsLayout'");
    target.videoCornerLikeButton = Utils.findRequiredViewAsType(source, R.id.video_corner_like_button_text, "field 'videoCornerLikeButton'", TextView.class);
    target.postVideoDivider = Utils.findRequiredView(source, R.id.post_video_divider, "field 'postVideoDivider'");
    target.shareLabel = Utils.findRequiredViewAsType(source, R.id.share_label, "field 'shareLabel'", TextView.class);
    target.postVideoOptionsBottom = Utils.findRequiredView(source, R.id.post_video_options_bottom, "field 'postVideoOptionsBottom'");
    target.videoControlsOverlay = Utils.findRequiredView(source, R.id.video_controls_overlay, "field 'videoControlsOverlay'");
    target.closeButton = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton'");
  }

  @Override
  public void unbind() {
  }
}
