/*
 * Shows a small untitled progress dialog with a transparent window, cancelable only when the
 * optional ARGS_CANCELABLE argument is true.
 */
package uk.co.valroro.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;

import uk.co.valroro.omd.R;

public class SimpleProgressDialog extends DialogFragment {

    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without arguments, or without that key, the dialog cannot be cancelled.
        boolean cancelable = false;

        Bundle bundle = getArguments();
        if(bundle != null) {
            cancelable = bundle.getBoolean("ARGS_CANCELABLE", false);
        }

        View view = inflater.inflate(R.layout.simple_progress_dialog, container, false);

        // requestFeature has to come before the dialog's content is set, which DialogFragment does
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.bind(this, view);

        setCancelable(cancelable);
        getDialog().setCancelable(cancelable);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }
}
