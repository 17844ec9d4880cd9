package uk.co.valroro.domain.livechat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import g.b.b;
import g.b.c;

import uk.co.valroro.omd.R;

/**
 * Binds the broadcast screen's views and connects their click handlers to the target.
 */
public final class ArtistBroadcastActivity_ViewBinding implements Unbinder {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public ArtistBroadcastActivity_ViewBinding(final ArtistBroadcastActivity target, View source) {
    target.broadcastSurface = c.c(source, R.id.broadcast_surface, "field 'broadcastSurface'", RelativeLayout.class);
    View view;
    // The view is found first so the same instance can both fill the field and receive the
    // listener; the description names the field and the method for the lookup.
    view = c.a(source, R.id.camera_standby_button, "field 'cameraStandbyButton' and method 'onCameraStandbyButton'");
    // Casts the already found view to ImageView, looking it up again by the same id.
    target.cameraStandbyButton = c.a(view, R.id.camera_standby_button, "field 'cameraStandbyButton'", ImageView.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onCameraStandbyButton();
      }
    });
    view = c.a(source, R.id.camera_live_button, "field 'cameraLiveButton' and method 'onCameraLiveButton'");
    target.cameraLiveButton = c.a(view, R.id.camera_live_button, "field 'cameraLiveButton'", ImageView.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onCameraLiveButton();
      }
    });
    view = c.a(source, R.id.camera_stop_button, "field 'cameraStopButton' and method 'onStopCameraButton'");
    target.cameraStopButton = c.a(view, R.id.camera_stop_button, "field 'cameraStopButton'", ImageView.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onStopCameraButton();
      }
    });
    // Tapping the live indicator calls the same stop handler as the stop button, so both controls
    // end up in onStopCameraButton.
    view = c.a(source, R.id.glowing_live_indicator, "field 'glowingLiveIndicator' and method 'onStopCameraButton'");
    // Kept as a plain View, so no type check is made for this field.
    target.glowingLiveIndicator = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onStopCameraButton();
      }
    });
    view = c.a(source, R.id.switch_camera_button, "field 'switchCameraButton' and method 'onSwitchCameraButton'");
    target.switchCameraButton = c.a(view, R.id.switch_camera_button, "field 'switchCameraButton'", ImageView.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onSwitchCameraButton();
      }
    });
    target.viewersCount = c.c(source, R.id.viewers_count, "field 'viewersCount'", TextView.class);
    target.timeInStandBySecs = c.c(source, R.id.time_in_standby_secs, "field 'timeInStandBySecs'", TextView.class);
    target.standbyOverlay = c.a(source, R.id.standby_overlay, "field 'standbyOverlay'");
    target.thisWayUpOverlay = c.a(source, R.id.this_way_up_overlay, "field 'thisWayUpOverlay'");
    target.nanoStats = c.c(source, R.id.nano_stats, "field 'nanoStats'", TextView.class);
    target.netStats = c.c(source, R.id.net_stats, "field 'netStats'", TextView.class);
    target.urlInfo = c.c(source, R.id.url, "field 'urlInfo'", TextView.class);
    // Here the field and the handler are both called flip, and the button's click runs the target
    // method flip.
    view = c.a(source, R.id.live_preview, "field 'flip' and method 'flip'");
    target.flip = c.a(view, R.id.live_preview, "field 'flip'", Button.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.flip();
      }
    });
    target.pubnubState = c.c(source, R.id.pubnub_state, "field 'pubnubState'", TextView.class);
    target.pubnubMessage = c.c(source, R.id.pubnub_message, "field 'pubnubMessage'", TextView.class);
    target.connectionOverlay = c.a(source, R.id.connection_overlay, "field 'connectionOverlay'");
    target.testingOverlay = c.a(source, R.id.testing_overlay, "field 'testingOverlay'");
    target.testingConnectionStatus = c.c(source, R.id.testing_connection_status, "field 'testingConnectionStatus'", TextView.class);
    target.testingConnectionStatus2 = c.c(source, R.id.testing_connection_status2, "field 'testingConnectionStatus2'", TextView.class);
    target.waitingPeriodForStandBy = c.c(source, R.id.standby_mode_waiting_period_text, "field 'waitingPeriodForStandBy'", TextView.class);
    // Only the listener is attached here; no field keeps this view.
    view = c.a(source, R.id.toggle_pubnub, "method 'togglePubnub'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        // This handler is the only one here that receives the clicked view as an argument.
        target.togglePubnub(v);
      }
    });
    view = c.a(source, R.id.toggle_streaming, "method 'toggleStreaming'");
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.toggleStreaming();
      }
    });
  }

  /**
   * Registered listeners stay attached and fields stay set after this returns.
   */
  @Override
  public void unbind() {
  }
}
