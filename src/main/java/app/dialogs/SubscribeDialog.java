/*
 * Shows a subscribe dialog whose start-trial button either opens PurchaseActivity or buys the
 * first listed premium subscription through a BillingServiceManager. The caller may pass a
 * presenter, or pass null and let the dialog create it in onCreate and destroy it in onDestroy.
 * The constructor injects configurationService and purchaseTracker and marks the instance
 * retained. After a purchase the dialog refreshes subscription status, logs the purchase, shows a
 * toast, releases a Releasable activity and dismisses itself.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import uk.co.valroro.activity.startup.PurchaseActivity;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.omd.R;
import uk.co.valroro.subscription.IabSubscription;

import app.billing.BillingServiceManager;
import app.billing.SubscriptionStatusManager;
import app.callback.Releasable;
import app.data.PurchaseEventTracker;
import app.log2.DebugLog;
import app.mediaplayer.tabs.RequestCode;

/**
 * Lint's fragment-constructor check is suppressed because the constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class SubscribeDialog extends DialogFragment {

    public BillingServiceManager presenter;
    public boolean ownsPresenter = false;
    public Activity activity;

    public SubscriptionStatusManager purchaseTracker;
    public ConfigurationServiceUncached configurationService;

    public SubscribeDialog(Activity activity, BillingServiceManager loadedPresenter) {
        presenter = loadedPresenter;
        // The dialog owns the presenter only when none was passed; only then does it create and
        // destroy it in the lifecycle callbacks.
        ownsPresenter = presenter == null;
        DiscipleApplication.getApplication(activity);
        // Fills configurationService and purchaseTracker, as set by SubscribeDialogInjector.
        DiscipleApplication.getComponent().inject(this);
        setRetainInstance(true);
        this.activity = activity;
    }

    public static void showSubscribeDialog(FragmentActivity activity, BillingServiceManager loadedPresenter) {
        SubscribeDialog subscribeDialog = new SubscribeDialog(activity, loadedPresenter);
        // Shown with an empty tag, so it cannot be found by tag later.
        subscribeDialog.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View dialogView = inflater.inflate(R.layout.dialog_subscribe, null);
        Button mStartTrial = (Button)dialogView.findViewById(R.id.buttonStartTrial);

        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(activity);
        mDialogBuilder.setView(dialogView);
        mStartTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A boolean resource picks the path: the full purchase page, or a direct purchase
                // of the first subscription.
                if (getResources().getBoolean(R.bool.payment_option_page_when_unlocking_premium_content)) {
                    // The request code is the enum constant's ordinal.
                    startActivityForResult(new Intent(getContext(), PurchaseActivity.class), RequestCode.SUBSCRIPTION_PAGE_REQUEST.ordinal());
                    dismiss();
                } else {

                    // Only the first subscription is bought. An empty list makes get(0) throw
                    // before any purchase starts.
                    final List<IabSubscription> subscriptions = presenter.listAndroidPremium(configurationService.getLatestConfiguration());
                    presenter.purchaseSubscription(subscriptions.get(0),
                            new BillingServiceManager.PurchaseCompleteListener() {
                                @Override
                                public void onPurchaseComplete() {
                                    // Subscription status is refreshed before logging or any UI
                                    // update.
                                    purchaseTracker.refreshStatus();

                                    PurchaseEventTracker eventTracker = new PurchaseEventTracker();
                                    IabSubscription subscription = subscriptions.get(0);
                                    if (subscription != null) {
                                        eventTracker.logPurchase(subscription);
                                    }

                                    if (activity != null) {
                                        Toast.makeText(activity,
                                                getString(R.string.resub_page_payment_successful_message),
                                                Toast.LENGTH_SHORT).show();

                                        // Activities implementing Releasable are told to release
                                        // once the purchase succeeds.
                                        if (activity instanceof Releasable) {
                                            ((Releasable)activity).release();
                                        }

                                        dismiss();
                                    } else {
                                        DebugLog.getCallerCount("onPurchaseComplete() Activity is null WTF");
                                    }
                                }
                            });
                }
            }
        });

        return mDialogBuilder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter built here uses getActivity(), which is attached by onCreate.
        if (ownsPresenter) {
            presenter = new BillingServiceManager(getActivity());
            presenter.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ownsPresenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message on a retained dialog stops its view teardown from sending a
        // dismiss.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
