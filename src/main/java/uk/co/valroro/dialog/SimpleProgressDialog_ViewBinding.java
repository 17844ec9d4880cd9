/*
 * Binds the ProgressBar with id dialog_progressbar into SimpleProgressDialog.progressBar and fails
 * if the layout lacks it; unbind nulls the field and throws on a second call.
 */
package uk.co.valroro.dialog;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class SimpleProgressDialog_ViewBinding implements Unbinder {
  private SimpleProgressDialog target;

  public SimpleProgressDialog_ViewBinding(SimpleProgressDialog target, View source) {
    this.target = target;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SimpleProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.progressBar = null;
  }
}
