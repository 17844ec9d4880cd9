package uk.co.valroro.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;

import uk.co.valroro.omd.R;

/**
 * Binds the alert layout: button1 cancels, button2 blocks, plus title, message, icon and view
 * switcher.
 */
public class FMBlockUserDialogFragment_ViewBinding implements Unbinder {
  public FMBlockUserDialogFragment_ViewBinding(final FMBlockUserDialogFragment target, View source) {
    View view;
    view = g.b.c.a(source, R.id.button1, "field 'buttonCancel' and method 'onClickButtonCancel'");
    target.buttonCancel = g.b.c.a(view, R.id.button1, "field 'buttonCancel'", Button.class);
    view.setOnClickListener(new g.b.b() {
      @Override
      public void a(View p0) {
        target.onClickButtonCancel();
      }
    });
    view = g.b.c.a(source, R.id.button2, "field 'buttonBlock' and method 'onClickButtonBlock'");
    target.buttonBlock = g.b.c.a(view, R.id.button2, "field 'buttonBlock'", Button.class);
    view.setOnClickListener(new g.b.b() {
      @Override
      public void a(View p0) {
        target.onClickButtonBlock();
      }
    });
    // The title id comes from a library's R class, so the layout must use that same id.
    target.title = g.b.c.c(source, com.facebook.stetho.R.id.alertTitle, "field 'title'", TextView.class);
    target.description = g.b.c.c(source, R.id.message, "field 'description'", TextView.class);
    target.icon = g.b.c.c(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.viewSwitcher = g.b.c.c(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
  }
}
