/*
 * Asks the user to confirm blocking another user and reports the result. newInstance and
 * showNewInstance put the user id into the arguments. onCreateDialog injects the services, binds
 * the alert layout, subscribes to the ignore service's result and error streams and builds a
 * dialog that cannot be left by touching outside. The block button calls the service and switches
 * to the loading view; a response or an error shows a toast and dismisses. onFinished then reports
 * success or failure to the callback and drops both subscriptions and the callback.
 */
package uk.co.valroro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.helpers.ToastMaker;

import butterknife.ButterKnife;

import androidx.fragment.app.FragmentActivity;

import java.util.AbstractMap;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import uk.co.valroro.api.response.IgnoreUserResponse;
import uk.co.valroro.api.service.IgnoreUserService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.ErrorResponse;
import uk.co.valroro.omd.R;

public class FMBlockUserDialogFragment extends DialogFragment {

    public static final String TAG = FMBlockUserDialogFragment.class.getSimpleName();

    private static final String BUNDLE_USER_ID = "userId";

    /**
     * Only blockResponseAction sets this; onFinished reads it to choose onSuccess or onFailure, so
     * any other way of closing reports failure.
     */
    public boolean success;

    public String userId;

    /**
     * These start as empty subscriptions so unsubscribeAll can run before onCreateDialog has
     * subscribed.
     */
    public Subscription blockSubscription = Subscriptions.empty();
    public Subscription errorSubscription = Subscriptions.empty();

    @Inject
    public IgnoreUserService ignoreUserService;

    @Inject
    public ToastMaker toaster;

    public Callback2 callback;

    public Button buttonCancel;
    public Button buttonBlock;
    public TextView title;
    public TextView description;
    public ImageView icon;
    public ViewSwitcher viewSwitcher;

    public FMBlockUserDialogFragment() {
        // setRetainInstance keeps this instance, with its subscriptions, callback and success
        // flag, across activity re-creation.
        setRetainInstance(true);
    }

    public static FMBlockUserDialogFragment newInstance(String userId)
    {
        FMBlockUserDialogFragment fragment = new FMBlockUserDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_USER_ID, userId);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static FMBlockUserDialogFragment showNewInstance(String userId, FragmentActivity activity) {
        FMBlockUserDialogFragment fragment = newInstance(userId);
        // The platform fragment manager is used, not the support one, because this class extends
        // android.app.DialogFragment.
        FragmentManager fm = activity.getFragmentManager();
        fragment.show(fm, TAG);
        return fragment;
    }

    public void setCallback(Callback2 callback2)
    {
        callback = callback2;
    }

    public void onClickButtonCancel()
    {
        dismiss();
    }

    public void onClickButtonBlock()
    {
        // The outcome reaches blockResponseAction or errorAction through the subscriptions made in
        // onCreateDialog.
        ignoreUserService.update(userId);
        showBlocking();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Injection happens here rather than in the constructor, so the services are null until
        // the dialog is first created.
        DiscipleApplication.getComponent().inject(this);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_alert_with_loading, null);

        ButterKnife.bind(this, layout);

        // Subscribed on each dialog creation; onFinished unsubscribes both.
        blockSubscription = ignoreUserService.asObservable().subscribe(blockResponseAction);
        errorSubscription = ignoreUserService.errorObservable().subscribe(errorAction);

        title.setText(R.string.fm_block_user_dialog_title);
        buttonBlock.setText(R.string.fm_block_button);
        buttonBlock.setTextColor(getResources().getColor(R.color.ref_block_user_dialog_block_button_colour));
        buttonCancel.setText(R.string.cancel_button);
        description.setText(R.string.fm_block_user_content);
        icon.setVisibility(View.GONE);

        // Starts on the content page with the block button enabled.
        showIdle();

        Bundle arguments = getArguments();
        // userId stays null if the fragment was created without arguments.
        if(arguments != null) {
            userId = arguments.getString(BUNDLE_USER_ID);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(layout);
        Dialog dialog = alert.create();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Because the up event is consumed, the dialog's default back handling never runs,
                // so back does not close it.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    // Consume the back key except when it is pressed down
                    return event.getAction() != KeyEvent.ACTION_DOWN;
                }
                // Otherwise, do nothing else
                else
                    return false;
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // onFinished clears the callback after use, so if both onCancel and onDismiss run, the
        // callback is told only once.
        onFinished();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onFinished();
    }

    public final void showBlocking() {
        viewSwitcher.setDisplayedChild(1);
        buttonBlock.setEnabled(false);
    }

    public final void showIdle() {
        viewSwitcher.setDisplayedChild(0);
        buttonBlock.setEnabled(true);
    }

    public final void onFinished()
    {
        showIdle();

        if(callback != null)
        {
            if(success) callback.onSuccess();
            else callback.onFailure();
        }

        unsubscribeAll();
        setCallback(null);
    }

    public final void unsubscribeAll()
    {
        // The null and isUnsubscribed checks let this run more than once without harm.
        if(blockSubscription != null && !blockSubscription.isUnsubscribed())
            blockSubscription.unsubscribe();

        if(errorSubscription != null && !errorSubscription.isUnsubscribed())
            errorSubscription.unsubscribe();
    }

    public Action1 blockResponseAction = new Action1<IgnoreUserResponse>() {
        @Override
        public void call(IgnoreUserResponse ignoreUserResponse) {
            showIdle();

            toaster.makeToast(getActivity(), getString(R.string.fm_block_user_success), true, true).show();
            // The flag is set ahead of the dismissal, which leads to onFinished reading it.
            success = true;
            dismissAllowingStateLoss();
        }
    };

    public Action1 errorAction = new Action1<RetrofitError>() {
        @Override
        public void call(RetrofitError error) {

            // The generic message is used unless the error body maps to one of the two known
            // values.
            String errorMessage = getString(R.string.error_generic);

            if(error != null)
            {
                ErrorResponse response = ErrorResponse.fromRetrofitError(error);
                if(response != null)
                {
                    AbstractMap errorContent = response.getErrors();
                    if(errorContent != null)
                    {
                         // The checks look at the map's values, not its keys; "must_be_user" wins
                         // if both appear.
                         if(errorContent.containsValue("must_be_user")) errorMessage = getString(R.string.fm_block_user_failed_not_user);
                         else if(errorContent.containsValue("cannot_be_self")) errorMessage = getString(R.string.fm_block_user_failed_self);
                    }
                }
            }

            // success stays false here, so the dismissal reports failure to the callback.
            toaster.makeToast(getActivity(), errorMessage, true, false).show();
            dismissAllowingStateLoss();
        }
    };

    /**
     * Supplied through setCallback; at most one of its methods is invoked each time the dialog
     * closes.
     */
    public static interface Callback2
    {
        void onSuccess();
        void onFailure();
    }
}
