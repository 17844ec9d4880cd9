/*
 * ButterKnife binding that copies views from the inflated layout into PayWallActivity's public
 * fields and clears them again on unbind.
 */
package uk.co.valroro.activity.startup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class PayWallActivity_ViewBinding implements Unbinder{
  private PayWallActivity target;

  public PayWallActivity_ViewBinding(PayWallActivity paywallactivity, View view){
    this.target = paywallactivity;
    // not_now is looked up without the required check, so it can be null; PayWallActivity checks
    // it before use.
    paywallactivity.notNow = view.findViewById(R.id.not_now);
    // Each required lookup throws if the view is missing or of the wrong type, naming the field in
    // the message.
    paywallactivity.paywalltext2 = Utils.findRequiredViewAsType(view, R.id.paywalltext2, "field \'paywalltext2\'", TextView.class);
    paywallactivity.subscriptionsList = Utils.findRequiredViewAsType(view, R.id.subscriptions_list, "field \'subscriptionsList\'", RecyclerView.class);
    paywallactivity.logout = Utils.findRequiredView(view, R.id.logout, "field \'logout\'");
  }

  /**
   * Clears the bound views from the activity; a second call fails, as ButterKnife's bindings do.
   */
  @Override
  public void unbind() {
    PayWallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.notNow = null;
    target.paywalltext2 = null;
    target.subscriptionsList = null;
    target.logout = null;
  }
}
