package uk.co.valroro.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import uk.co.valroro.omd.R;

/**
 * Binds the circular progress bar from the dialog layout.
 */
public class DiscipleProgressDialog_ViewBinding implements Unbinder {
  public DiscipleProgressDialog_ViewBinding(DiscipleProgressDialog target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'progressBar'", CircleProgressBar.class);
  }
}
