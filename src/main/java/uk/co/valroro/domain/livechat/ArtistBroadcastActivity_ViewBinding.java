/*
 * Binds the broadcast screen's views into an ArtistBroadcastActivity and wires its buttons to the
 * activity's handler methods, all inside the constructor. For a view that is both a field and a
 * click target, one findRequiredView lookup feeds both the field assignment and the listener, so
 * the field and the clicked view are the same object. Every lookup is required, so a layout
 * missing any of these ids fails with an IllegalStateException before the later bindings run.
 */
package uk.co.valroro.domain.livechat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public final class ArtistBroadcastActivity_ViewBinding implements Unbinder {
  /**
   * target is final because each anonymous listener captures it and calls back into the activity
   * on click.
   */
  public ArtistBroadcastActivity_ViewBinding(final ArtistBroadcastActivity target, View source) {
    target.broadcastSurface = Utils.findRequiredViewAsType(source, R.id.broadcast_surface, "field 'broadcastSurface'", RelativeLayout.class);
    // One local view is reused for every lookup that also gets a listener, and each listener is
    // attached right after its lookup, before the variable is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.camera_standby_button, "field 'cameraStandbyButton' and method 'onCameraStandbyButton'");
    // castView checks the type of the view already found and throws if it is not an ImageView, so
    // a present but mistyped view still fails the binding.
    target.cameraStandbyButton = Utils.castView(view, R.id.camera_standby_button, "field 'cameraStandbyButton'", ImageView.class);
    // DebouncingOnClickListener drops further clicks until a re-enable task it posts to the view
    // has run, and that flag is shared by all such listeners, so a tap on another button in the
    // same window is ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraStandbyButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_live_button, "field 'cameraLiveButton' and method 'onCameraLiveButton'");
    target.cameraLiveButton = Utils.castView(view, R.id.camera_live_button, "field 'cameraLiveButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraLiveButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_stop_button, "field 'cameraStopButton' and method 'onStopCameraButton'");
    target.cameraStopButton = Utils.castView(view, R.id.camera_stop_button, "field 'cameraStopButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopCameraButton();
      }
    });
    // The glowing live indicator is kept as a plain View and calls the same onStopCameraButton
    // handler as the stop button, so a tap on either reaches one handler.
    view = Utils.findRequiredView(source, R.id.glowing_live_indicator, "field 'glowingLiveIndicator' and method 'onStopCameraButton'");
    target.glowingLiveIndicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopCameraButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_camera_button, "field 'switchCameraButton' and method 'onSwitchCameraButton'");
    target.switchCameraButton = Utils.castView(view, R.id.switch_camera_button, "field 'switchCameraButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchCameraButton();
      }
    });
    target.viewersCount = Utils.findRequiredViewAsType(source, R.id.viewers_count, "field 'viewersCount'", TextView.class);
    target.timeInStandBySecs = Utils.findRequiredViewAsType(source, R.id.time_in_standby_secs, "field 'timeInStandBySecs'", TextView.class);
    target.standbyOverlay = Utils.findRequiredView(source, R.id.standby_overlay, "field 'standbyOverlay'");
    target.thisWayUpOverlay = Utils.findRequiredView(source, R.id.this_way_up_overlay, "field 'thisWayUpOverlay'");
    target.nanoStats = Utils.findRequiredViewAsType(source, R.id.nano_stats, "field 'nanoStats'", TextView.class);
    target.netStats = Utils.findRequiredViewAsType(source, R.id.net_stats, "field 'netStats'", TextView.class);
    target.urlInfo = Utils.findRequiredViewAsType(source, R.id.url, "field 'urlInfo'", TextView.class);
    // The Button at live_preview is stored in a field named flip, and a click on it calls the
    // activity's flip method of the same name.
    view = Utils.findRequiredView(source, R.id.live_preview, "field 'flip' and method 'flip'");
    target.flip = Utils.castView(view, R.id.live_preview, "field 'flip'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.flip();
      }
    });
    target.pubnubState = Utils.findRequiredViewAsType(source, R.id.pubnub_state, "field 'pubnubState'", TextView.class);
    target.pubnubMessage = Utils.findRequiredViewAsType(source, R.id.pubnub_message, "field 'pubnubMessage'", TextView.class);
    target.connectionOverlay = Utils.findRequiredView(source, R.id.connection_overlay, "field 'connectionOverlay'");
    target.testingOverlay = Utils.findRequiredView(source, R.id.testing_overlay, "field 'testingOverlay'");
    target.testingConnectionStatus = Utils.findRequiredViewAsType(source, R.id.testing_connection_status, "field 'testingConnectionStatus'", TextView.class);
    target.testingConnectionStatus2 = Utils.findRequiredViewAsType(source, R.id.testing_connection_status2, "field 'testingConnectionStatus2'", TextView.class);
    target.waitingPeriodForStandBy = Utils.findRequiredViewAsType(source, R.id.standby_mode_waiting_period_text, "field 'waitingPeriodForStandBy'", TextView.class);
    // These two views get a click handler but no field, so this binding leaves the activity with
    // no reference to them.
    view = Utils.findRequiredView(source, R.id.toggle_pubnub, "method 'togglePubnub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only togglePubnub receives the clicked view as an argument; the other handlers take
        // none.
        target.togglePubnub(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_streaming, "method 'toggleStreaming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleStreaming();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
