package app.comment.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import f.l.d.b;

/**
 * Dialog base class that inflates the subclass layout and passes results to an optional callback.
 */
public abstract class GenericDialogFragment<T> extends b {

    public u.i.b<T> callback;

    public View contentView;

    @NonNull
    @Override
    public Dialog a(Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(getLayoutRes(), null);

        final Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                // Back dismisses the dialog directly.
                dismiss();
            }
        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        ButterKnife.a(this, contentView);

        return dialog;

    }

    @LayoutRes
    public abstract int getLayoutRes();

    public void setCallback(u.i.b<T> callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when no callback is set; results are never queued.
     */
    public void dispatchResult(T result) {

        if (callback != null) {
            callback.call(result);
        }
    }

    /**
     * Adds the dialog with an empty tag.
     */
    public void showIn(f.l.d.c activity) {
        f.l.d.q_2 ft = activity.k().beginTransaction();
        ft.a(this, "");
        ft.a();
    }
}
