/*
 * ButterKnife binding that fills PrePayWallActivity's webView and continueButton from the layout
 * and clears them on unbind.
 */
package uk.co.valroro.activity.startup;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class PrePayWallActivity_ViewBinding implements Unbinder{
  private PrePayWallActivity target;

  public PrePayWallActivity_ViewBinding(PrePayWallActivity prepaywallactivity, View view){
    this.target = prepaywallactivity;
    // Both views are required: a missing view, or a webview of the wrong type, throws with the
    // field named in the message.
    prepaywallactivity.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field \'webView\'", WebView.class);
    prepaywallactivity.continueButton = Utils.findRequiredView(view, R.id.continueButton, "field \'continueButton\'");
  }

  /**
   * Clears the bound views from the activity; a second call fails, as ButterKnife's bindings do.
   */
  @Override
  public void unbind() {
    PrePayWallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.webView = null;
    target.continueButton = null;
  }
}
