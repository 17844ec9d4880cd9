/*
 * Binds the bandwidth dialog layout into BandwidthDialogFragment's public fields and wires its two
 * buttons to onClickCancel and onClickRetest. The constructor fills the fields, and unbind uses
 * the held target to null them again.
 */
package uk.co.valroro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class BandwidthDialogFragment_ViewBinding implements Unbinder {
  private BandwidthDialogFragment target;

  public BandwidthDialogFragment_ViewBinding(final BandwidthDialogFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or of
    // another type, so the layout must contain all five views.
    target.bandwidthProgress = Utils.findRequiredViewAsType(source, R.id.bandwidth_progress, "field 'bandwidthProgress'", ProgressBar.class);
    target.testingConnectionStatus = Utils.findRequiredViewAsType(source, R.id.testing_connection_status, "field 'testingConnectionStatus'", TextView.class);
    target.testingConnectionStatus2 = Utils.findRequiredViewAsType(source, R.id.testing_connection_status2, "field 'testingConnectionStatus2'", TextView.class);
    // One lookup serves both as the field and as the click source; DebouncingOnClickListener
    // filters rapid repeated clicks before calling the handler.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'onClickCancel'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // A retest click restarts the whole test through onClickRetest.
    view = Utils.findRequiredView(source, R.id.retest_button, "field 'retestButton' and method 'onClickRetest'");
    target.retestButton = Utils.castView(view, R.id.retest_button, "field 'retestButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetest();
      }
    });
  }

  /**
   * Clears the bound views from the fragment; a second call is an error, as in ButterKnife.
   */
  @Override
  public void unbind() {
    BandwidthDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.bandwidthProgress = null;
    target.testingConnectionStatus = null;
    target.testingConnectionStatus2 = null;
    target.cancelButton = null;
    target.retestButton = null;
  }
}
