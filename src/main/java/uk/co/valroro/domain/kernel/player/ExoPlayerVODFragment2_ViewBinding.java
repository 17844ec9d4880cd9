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

import g.b.c;

import uk.co.valroro.omd.R;
import uk.co.valroro.view.ExoTextureView;

/**
 * Binds each layout view into a field of the target, looking every view up by id under the given
 * source view.
 */
public final class ExoPlayerVODFragment2_ViewBinding implements Unbinder {
  /**
   * Runs once per binding, after the source view hierarchy exists; every id used here must be
   * present in that layout.
   */
  public ExoPlayerVODFragment2_ViewBinding(ExoPlayerVODFragment2 target, View source) {
    // surfaceView and textureView go through c.b while most views go through c.c, so the two calls
    // may treat a missing or mismatched view differently.
    target.surfaceView = c.b(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.textureView = c.b(source, R.id.texture_view, "field 'textureView'", ExoTextureView.class);
    target.muteView = c.c(source, R.id.mute_switch, "field 'muteView'", AppCompatImageView.class);
    target.rootView = c.c(source, R.id.root, "field 'rootView'", ViewGroup.class);
    target.bufferingProgress = c.c(source, R.id.bufferingProgress, "field 'bufferingProgress'", ProgressBar.class);
    target.videoFrame = c.c(source, R.id.video_frame, "field 'videoFrame'", AspectRatioFrameLayout.class);
    target.mediaPlayerInfo = c.c(source, R.id.mediaPlayerInfo, "field 'mediaPlayerInfo'", TextView.class);
    // Bound through c.a with no class argument, so the field takes a plain View and no cast is
    // checked here.
    target.infoOverlay = c.a(source, R.id.mediaPlayerInfoOverlay, "field 'infoOverlay'");
    target.videoLikeButton = c.c(source, R.id.video_like_button, "field 'videoLikeButton'", LinearLayout.class);
    target.videoCommentButton = c.c(source, R.id.video_comment_button, "field 'videoCommentButton'", LinearLayout.class);
    target.likeButtonImg = c.c(source, R.id.like_btn_img, "field 'likeButtonImg'", ImageView.class);
    target.likeProgress = c.c(source, R.id.like_progress, "field 'likeProgress'", ProgressBar.class);
    target.shareAllButton = c.c(source, R.id.video_share_all_button_image, "field 'shareAllButton'", ImageView.class);
    target.shareFbButton = c.c(source, R.id.video_share_fb_button_image, "field 'shareFbButton'", ImageView.class);
    target.tweetButton = c.c(source, R.id.video_share_twitter_button_image, "field 'tweetButton'", ImageView.class);
    target.postVideoOptionsLayout = c.a(source, R.id.post_video_options, "field 'postVideoOptionsLayout'");
    target.videoCornerLikeButton = c.c(source, R.id.video_corner_like_button_text, "field 'videoCornerLikeButton'", TextView.class);
    target.postVideoDivider = c.a(source, R.id.post_video_divider, "field 'postVideoDivider'");
    target.shareLabel = c.c(source, R.id.share_label, "field 'shareLabel'", TextView.class);
    target.postVideoOptionsBottom = c.a(source, R.id.post_video_options_bottom, "field 'postVideoOptionsBottom'");
    target.videoControlsOverlay = c.a(source, R.id.video_controls_overlay, "field 'videoControlsOverlay'");
    target.closeButton = c.a(source, R.id.close_button, "field 'closeButton'");
  }

  /**
   * Leaves every field set and registers nothing to undo, so calling this releases no view
   * references.
   */
  @Override
  public void unbind() {
  }
}
