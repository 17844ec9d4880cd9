/*
 * Binds the circular progress bar of the progress dialog layout into
 * DiscipleProgressDialog.progressBar and clears it again in unbind.
 */
package uk.co.valroro.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import uk.co.valroro.omd.R;

public class DiscipleProgressDialog_ViewBinding implements Unbinder {
  private DiscipleProgressDialog target;

  public DiscipleProgressDialog_ViewBinding(DiscipleProgressDialog target, View source) {
    this.target = target;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'progressBar'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    DiscipleProgressDialog target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.progressBar = null;
  }
}
