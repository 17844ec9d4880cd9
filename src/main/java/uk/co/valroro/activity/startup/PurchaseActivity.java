/*
 * Paywall variant that always shows the not-now button. On a completed purchase it shows a
 * confirmation toast and returns RESULT_OK to its caller instead of routing to the profile.
 */
package uk.co.valroro.activity.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import uk.co.valroro.omd.R;

public class PurchaseActivity extends PayWallActivity {

    /**
     * Extra key set to true on the result intent after a purchase.
     */
    public static String purchaseCompletedExtra = "purchase_completed";

    /**
     * Always true, so the inherited onCreate wires the not-now button and hides logout whatever
     * the configuration says.
     */
    @Override
    public boolean isPaywallRequired(){
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        notNow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPurchaseComplete(){
        presenter.refreshStatus();

        Toast confirmPurchase = Toast.makeText(
                this,
                getString(R.string.resub_page_payment_successful_message),
                Toast.LENGTH_SHORT);
        confirmPurchase.show();

        Bundle bundle = new Bundle();
        bundle.putBoolean(purchaseCompletedExtra, true);
        // The activity's own intent is reused as the result, so the caller gets back the extras it
        // sent plus purchase_completed.
        Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
