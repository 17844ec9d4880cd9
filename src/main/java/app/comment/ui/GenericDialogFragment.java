/*
 * Base for dialogs that show a subclass's layout with no title bar and hand a typed result to an
 * rx Action1 callback set through setCallback. showIn adds the fragment to an activity's fragment
 * manager, onCreateDialog inflates the layout and binds views with ButterKnife, and dispatchResult
 * invokes the callback.
 */
package app.comment.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class GenericDialogFragment<T> extends DialogFragment {

    public rx.functions.Action1<T> callback;

    public View contentView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(getLayoutRes(), null);

        final Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };

        // Window features must be requested before setContentView, so this line has to stay ahead
        // of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);

        return dialog;

    }

    @LayoutRes
    public abstract int getLayoutRes();

    public void setCallback(rx.functions.Action1<T> callback) {
        this.callback = callback;
    }

    public void dispatchResult(T result) {

        // With no callback set, the result is dropped silently.
        if (callback != null) {
            callback.call(result);
        }
    }

    public void showIn(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(this, "");
        ft.commit();
    }
}
