/*
 * Shows a full-screen, non-cancelable loading dialog with a circular progress bar. newInstance
 * stores whether the percentage text should appear. onCreateDialog builds a plain Dialog from the
 * layout, tints the status bar with the current theme's top-bar colour, binds the progress bar and
 * applies that flag.
 */
package uk.co.valroro.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.tint.style.ThemeTintKt;

import butterknife.ButterKnife;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import androidx.fragment.app.DialogFragment;

import uk.co.valroro.omd.R;

public class DiscipleProgressDialog extends DialogFragment {

   public CircleProgressBar progressBar;

   /**
    * Arguments must come from this factory, because onCreateDialog reads the bundle without a null
    * check.
    */
   public static DiscipleProgressDialog newInstance(boolean showProgressPercentage) {
      DiscipleProgressDialog dialog = new DiscipleProgressDialog();
      Bundle args = new Bundle();
      args.putBoolean("show_progress_percentage", showProgressPercentage);
      dialog.setArguments(args);
      return dialog;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {

      View v = getActivity().getLayoutInflater().inflate(R.layout.myprogressdialog, null);
      v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      // The back key dismisses the dialog even though it is marked non-cancelable below.
      Dialog dialog = new Dialog(getActivity()) {

         @Override
         public void onBackPressed() {
            dismiss();
         }
      };

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(v);
      // An empty ColorDrawable is transparent, so the default framed window background is replaced
      // and the layout fills the screen.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      // Apply the status bar color
      applyStatusBarColor(ThemeTintKt.currentTheme(getActivity()).getColor("top_bar_background"), dialog);

      ButterKnife.bind(this, v);

      // Outside touches no longer cancel, which leaves the overridden back press as the user's way
      // out.
      setCancelable(false);
      dialog.setCancelable(false);

      Bundle arguments = getArguments();

      if (arguments.getBoolean("show_progress_percentage")) {
         progressBar.setShowProgressText(true);
      }

      return dialog;
   }

   public void applyStatusBarColor(int color, Dialog dialog) {
      // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and both exist
      // from Lollipop on, so older devices keep the default bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         dialog.getWindow().setStatusBarColor(color);
      }
   }
}
