/*
 * Binds the alert-with-loading layout into FMBlockUserDialogFragment. button1 becomes the cancel
 * button and button2 the block button, and each clicks through to its matching handler; the title,
 * message, icon and view switcher fill the remaining fields. Unlike the other bindings, it keeps
 * no target reference.
 */
package uk.co.valroro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class FMBlockUserDialogFragment_ViewBinding implements Unbinder {
  public FMBlockUserDialogFragment_ViewBinding(final FMBlockUserDialogFragment target, View source) {
    View view;
    // The ids are generic layout ids; each button's role comes only from the handler it is wired
    // to here.
    view = Utils.findRequiredView(source, R.id.button1, "field 'buttonCancel' and method 'onClickButtonCancel'");
    target.buttonCancel = Utils.castView(view, R.id.button1, "field 'buttonCancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'buttonBlock' and method 'onClickButtonBlock'");
    target.buttonBlock = Utils.castView(view, R.id.button2, "field 'buttonBlock'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonBlock();
      }
    });
    // alertTitle and icon are resolved through the app's R class by its full name; every view here
    // is required, so a missing one makes binding fail.
    target.title = Utils.findRequiredViewAsType(source, uk.co.valroro.omd.R.id.alertTitle, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.message, "field 'description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, uk.co.valroro.omd.R.id.icon, "field 'icon'", ImageView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
  }

  /**
   * Leaves the bound fields in place, like the other bindings.
   */
  @Override
  public void unbind() {
  }
}
